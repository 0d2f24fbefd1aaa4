package com.netflix.mediaclient.service.error

/** What an alert dialog shows: title, message and one button with its action. */
open class AlertDialogDescriptor(
    val title: String?,
    val message: String?,
    val cta: String?,
    val posHandler: Runnable?
)
