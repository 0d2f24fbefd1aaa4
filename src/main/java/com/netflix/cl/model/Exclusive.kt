package com.netflix.cl.model

/** Marks a model of which only one may be open at a time. */
interface Exclusive
