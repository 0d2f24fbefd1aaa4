/*
 * Holds the credentials and options of one login request as a value that is compared field by
 * field and hashed by chaining each field into a running total multiplied by 31. The companion
 * fills the label strings that toString() joins with each field's value. Its init block calls
 * initStrings before any label is read, since reading an unset lateinit property would throw.
 */
package com.netflix.mediaclient.service.user

import enums.EnumHash
import hashing.IntHash
import hashing.StringHash

class LoginParams(
    val userName: String,
    val password: String,
    val token: String?,
    val pin: String?,
    val rememberMe: Boolean,
    val type: Int,
    val locale: String?,
    val source: String?,
    val mode: Int
) {

    /**
     * Two instances are equal only when all nine fields match, and nullable fields also match when
     * both are null because == on String? is null-safe.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginParams) return false
        return userName == other.userName &&
                password == other.password &&
                token == other.token &&
                pin == other.pin &&
                rememberMe == other.rememberMe &&
                type == other.type &&
                locale == other.locale &&
                source == other.source &&
                mode == other.mode
    }

    override fun hashCode(): Int {
        // Each step adds one field's hash to the total and then multiplies by 31, so position
        // matters: equal token and pin strings swapped between the two fields give a different
        // result. Null fields add 0.
        var result = userName.hashCode() * 31
        result = StringHash.combine(password, result, 31)
        result = (result + (token?.hashCode() ?: 0)) * 31
        result = (result + (pin?.hashCode() ?: 0)) * 31
        // true adds 1 and false adds 0 before the multiply.
        result = (result + (if (rememberMe) 1 else 0)) * 31
        result = IntHash.combine(type, result, 31)
        result = (result + (locale?.hashCode() ?: 0)) * 31
        result = (result + (source?.hashCode() ?: 0)) * 31
        // A mode of 0 stands for "no mode" and contributes nothing
        return result + (if (mode != 0) EnumHash.hashOf(mode) else 0)
    }

    override fun toString(): String {
        // A null token, pin, locale or source is printed as the text null. mode is printed as
        // LoginModes.nameOf(mode) instead of its number.
        return "$prefix$userName$beforePassword$password" +
                "$beforeToken$token$beforePin$pin$beforeRememberMe$rememberMe" +
                "$beforeType$type$beforeLocale$locale$beforeSource$source" +
                "$beforeMode${LoginModes.nameOf(mode)})"
    }

    companion object {
        private lateinit var prefix: String
        private lateinit var nameOfUserName: String
        private lateinit var beforePassword: String
        private lateinit var nameOfPassword: String
        private lateinit var beforeToken: String
        private lateinit var beforePin: String
        private lateinit var beforeRememberMe: String
        private lateinit var beforeType: String
        private lateinit var beforeLocale: String
        private lateinit var beforeSource: String
        private lateinit var beforeMode: String

        /**
         * Runs once when the companion is first used, so the labels are set before toString()
         * reads them.
         */
        init {
            initStrings(decoding = false)
        }

        // Decodes the parameter names and the labels used by toString()
        @JvmStatic
        fun initStrings(decoding: Boolean) {
            if (decoding)
                initStrings(decoding = false)

            nameOfPassword = StringDecoder.decode("")
            beforeMode = StringDecoder.decode("")
            prefix = StringDecoder.decode("")
            beforeToken = StringDecoder.decode("")
            beforeRememberMe = StringDecoder.decode("")
            beforePin = StringDecoder.decode("")
            nameOfUserName = StringDecoder.decode("")
            beforeType = StringDecoder.decode("")
            beforeSource = StringDecoder.decode("")
            beforeLocale = StringDecoder.decode("")
            beforePassword = StringDecoder.decode("")
        }
    }
}
