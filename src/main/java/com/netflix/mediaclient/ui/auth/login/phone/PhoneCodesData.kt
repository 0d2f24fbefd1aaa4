/*
 * Turns a list of string maps into PhoneCode values once, at construction, looking up each field
 * by a key decoded in the companion object.
 */
package com.netflix.mediaclient.ui.auth.login.phone

import java.io.Serializable

class PhoneCodesData(phoneCodeData: List<Map<String, @JvmSuppressWildcards String>>) :
    Serializable {
    val phoneCodes: List<PhoneCode>

    companion object {
        private val codeKey = CountryFlagUtils.decode("")
        private val nameKey = CountryFlagUtils.decode("")
        private val idKey = CountryFlagUtils.decode("")
    }

    init {
        // Each map yields exactly one PhoneCode, so the output keeps the input's count and order,
        // and a missing key gives an empty field instead of an error.
        phoneCodes = phoneCodeData.map {
            PhoneCode(
                it[idKey] ?: "",
                it[codeKey] ?: "",
                it[nameKey] ?: "",
            )
        }
    }
}
