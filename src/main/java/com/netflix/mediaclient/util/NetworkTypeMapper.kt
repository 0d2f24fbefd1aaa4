package com.netflix.mediaclient.util

/** Maps network types for logs. */
object NetworkTypeMapper
