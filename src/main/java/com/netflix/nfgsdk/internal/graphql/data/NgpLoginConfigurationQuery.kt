/*
 * Describes an Apollo GraphQL query with no variables that fetches recaptcha settings from
 * ngpLoginConfiguration along with the countries list. The companion supplies the name, the query
 * text and an id equal to the SHA-256 hex of that text, and id(), document() and name() return
 * these values. adapter() points Apollo at the response adapter that parses results into Data.
 * Data also carries its own XOR string helper, whose key table is built on first use.
 */
package com.netflix.nfgsdk.internal.graphql.data

import graphql.Country
import graphql.NgpLoginConfiguration

import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpLoginConfigurationQuery_ResponseAdapter
import java.security.MessageDigest

class NgpLoginConfigurationQuery : Query<NgpLoginConfigurationQuery.Data> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun adapter(): Adapter<Data> = NgpLoginConfigurationQuery_ResponseAdapter.Data

    /**
     * Nothing is written because the query declares no variables.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}

    /**
     * Builds the root as the field named data, typed Query, on each call.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    data class Data(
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
                        // Follows the same scheme as the XOR helper in CloudSaveException but adds
                        // 53 instead of 15, so this table differs, and strings longer than 32767
                        // chars throw.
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

    companion object {
        const val OPERATION_NAME = "NgpLoginConfiguration"

        const val OPERATION_DOCUMENT = "query NgpLoginConfiguration { ngpLoginConfiguration { recaptcha { siteKey timeout } } " +
            "countries { id code countryName { text } } }"

        /** The document's SHA-256, as Apollo names an operation. */
        val OPERATION_ID: String = MessageDigest.getInstance("SHA-256").digest(OPERATION_DOCUMENT.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
