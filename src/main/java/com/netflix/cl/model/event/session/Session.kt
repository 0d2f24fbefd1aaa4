package com.netflix.cl.model.event.session

import com.netflix.cl.model.event.Event

/** An event with a duration: Logger.startSession opens it, Logger.endSession closes it. */
abstract class Session : Event()
