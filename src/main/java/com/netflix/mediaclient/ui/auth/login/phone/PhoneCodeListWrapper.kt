/*
 * Pairs a PhoneCode with a flag that marks it as the user's current location, giving one row of
 * the country selector. Its toString embeds the PhoneCode's own toString between decoded labels.
 */
package com.netflix.mediaclient.ui.auth.login.phone

import java.io.Serializable

data class PhoneCodeListWrapper(

    val phoneCode: PhoneCode,
    val currentLocation: Boolean,
) : Serializable {
    override fun toString(): String {
        val sb = StringBuilder(toStringStart)
        sb.append(phoneCode).append(toStringCurrentLabel).append(currentLocation).append(')')
        return sb.toString()
    }

    companion object {
        private val toStringCurrentLabel = CountryFlagUtils.decode("")
        private val toStringStart = CountryFlagUtils.decode("")
    }
}
