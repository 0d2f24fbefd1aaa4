package com.netflix.cl.model.envelope

/** A change recorded in a [ReverseDelta]. */
interface Operation
