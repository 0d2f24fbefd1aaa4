package com.netflix.nfgsdk.internal.graphql.data

import graphql.Country
import graphql.NgpLoginConfiguration

import com.apollographql.apollo3.api.Query

internal class NgpLoginConfigurationQuery {

    internal data class Data(
        val ngpLoginConfiguration: NgpLoginConfiguration?,
        val countries: List<Country>?
    ) : Query.Data {

        companion object {
            @JvmField
            var decodeTable: CharArray? = null

            // Reverses the XOR string encoding against a lazily built key table
            @JvmStatic
            fun decode(s: String): String {
                if (decodeTable == null) {
                    val newTable = CharArray(32767)
                    decodeTable = newTable
                    var value = 3
                    for (i in 0 until 32767) {
                        value = (value + (value xor i) + 53) % 63
                        newTable[i] = value.toChar()
                    }
                }
                val keys = decodeTable!!
                val decoded = CharArray(s.length)
                val chars = s.toCharArray()
                for (i in 0 until s.length) {
                    decoded[i] = decoded[i] + (chars[i].code xor keys[i].code)
                }
                return String(decoded)
            }
        }
    }
}
