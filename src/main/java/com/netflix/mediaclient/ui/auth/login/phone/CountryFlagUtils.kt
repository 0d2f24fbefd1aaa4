/*
 * Builds the flag image address that CountryFlagPicker loads; decode forwards to
 * RecaptchaManager.decodeString.
 */
package com.netflix.mediaclient.ui.auth.login.phone

object CountryFlagUtils {

    fun decode(s: String) = com.netflix.mediaclient.ui.auth.RecaptchaManager.decodeString(s)

    fun getCountryFlagAssetUrl(countryCode: String) =
        "" + countryCode + ""
}
