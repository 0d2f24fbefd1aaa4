package com.netflix.cl.model

/** The cause carried by a mobile error. */
abstract class Error : Data()
