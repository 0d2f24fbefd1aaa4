/*
 * Serializable value that holds a country's id, dialing code and name. The @SerializedName
 * annotations fix the Gson field names, so renaming the properties does not change the JSON keys.
 */
package com.netflix.mediaclient.ui.auth.login.phone

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PhoneCode(
    @SerializedName("id") val id: String,
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
) : Serializable {
    val formattedCountryCode: String
        get() = if (code.contains("")) {
            code
        } else {
            ""+code
        }

    override fun toString(): String {
        // Builds the text from labels decoded once by CountryFlagUtils, and this is the string the
        // selector writes to the log.
        return "$toStringStart$id$toStringCodeLabel$code$toStringNameLabel$name)"
    }

    companion object {
        private val toStringCodeLabel = CountryFlagUtils.decode("")
        private val toStringNameLabel = CountryFlagUtils.decode("")
        private val toStringStart = CountryFlagUtils.decode("")
    }
}
