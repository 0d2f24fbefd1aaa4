package com.netflix.mediaclient.util

import android.os.Bundle
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.ui.errors.SdkErrorActivity
import errors.ErrorDetails

/** Reads the status that the error screen is started for from its extras. */
object ErrorExtrasParser {
    // The keys that its writers, SdkUiImpl and SdkErrorFragment, put them under
    val STATUS_CODE: String = SdkErrorActivity.decryptString("")
    val SHOW_MESSAGE: String = SdkErrorActivity.decryptString("")
    val MESSAGE: String = SdkErrorActivity.decryptString("")

    /** A status code that the extras lack is taken from [lastErrorCode]. */
    @JvmStatic
    fun parse(extras: Bundle, lastErrorCode: Int): ErrorDetails {
        val code = extras.getInt(STATUS_CODE, lastErrorCode)
        val statusCode = StatusCode.values().firstOrNull { it.value == code } ?: StatusCode.UNKNOWN
        return ErrorDetails(statusCode, extras.getString(MESSAGE), extras.getBoolean(SHOW_MESSAGE, false))
    }
}
