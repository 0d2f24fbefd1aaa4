package com.netflix.mediaclient.util

/** The form parameters of a request's body. */
class FormParams : HashMap<String, String>() {
    val params: Map<String, String>
        get() = this
}
