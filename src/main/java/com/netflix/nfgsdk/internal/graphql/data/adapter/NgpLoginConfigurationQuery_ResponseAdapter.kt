/*
 * Converts the JSON answer of NgpLoginConfigurationQuery to and from its data classes. Each nested
 * object has its own Adapter. Data reads the login configuration and the country list,
 * LoginConfiguration reads the recaptcha object, Recaptcha reads its site key and timeout, and
 * CountryAdapter reads each country with its nested name. Reading goes through readObject, whose
 * callback must consume each field's value; fields not in the query are skipped, and missing ones
 * stay null. Writing emits every known field, with null where a value is absent.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import graphql.Country
import graphql.NgpLoginConfiguration

/** Reads the fields of a JSON object, handing each name to [field], which reads or skips its value. */
internal inline fun JsonReader.readObject(field: (String) -> Unit) {
    // Each call of field must read or skip exactly one value, or hasNext and nextName fall out of
    // step with the JSON.
    beginObject()
    while (hasNext()) field(nextName())
    endObject()
}

/** Reads and writes the answer of [NgpLoginConfigurationQuery]. */
object NgpLoginConfigurationQuery_ResponseAdapter {
    object Data : Adapter<NgpLoginConfigurationQuery.Data> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NgpLoginConfigurationQuery.Data {
            var configuration: NgpLoginConfiguration? = null
            var countries: List<Country>? = null
            reader.readObject {
                when (it) {
                    "ngpLoginConfiguration" -> configuration = LoginConfiguration.nullable().fromJson(reader, customScalarAdapters)
                    "countries" -> countries = CountryAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                    else -> reader.skipValue()
                }
            }
            // For {"ngpLoginConfiguration": null, "countries": []} this gives Data(null,
            // emptyList()).
            return NgpLoginConfigurationQuery.Data(configuration, countries)
        }

        /**
         * Both names are always written; nullable() writes JSON null for an absent value, so a
         * round trip keeps the nulls.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NgpLoginConfigurationQuery.Data) {
            writer.beginObject()
            writer.name("ngpLoginConfiguration")
            LoginConfiguration.nullable().toJson(writer, customScalarAdapters, value.ngpLoginConfiguration)
            writer.name("countries")
            CountryAdapter.list().nullable().toJson(writer, customScalarAdapters, value.countries)
            writer.endObject()
        }
    }

    object LoginConfiguration : Adapter<NgpLoginConfiguration> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NgpLoginConfiguration {
            var recaptcha: NgpLoginConfiguration.Recaptcha? = null
            reader.readObject {
                // Only recaptcha is read; any other field of the configuration is skipped.
                if (it == "recaptcha") recaptcha = Recaptcha.nullable().fromJson(reader, customScalarAdapters) else reader.skipValue()
            }
            return NgpLoginConfiguration(recaptcha)
        }

        /**
         * recaptcha is always written, as null when absent.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NgpLoginConfiguration) {
            writer.beginObject()
            writer.name("recaptcha")
            Recaptcha.nullable().toJson(writer, customScalarAdapters, value.recaptcha)
            writer.endObject()
        }
    }

    object Recaptcha : Adapter<NgpLoginConfiguration.Recaptcha> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NgpLoginConfiguration.Recaptcha {
            var siteKey: String? = null
            var timeout: Int? = null
            reader.readObject {
                when (it) {
                    "siteKey" -> siteKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    "timeout" -> timeout = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    else -> reader.skipValue()
                }
            }
            // For {"siteKey": "k", "timeout": 30, "extra": 1} this gives Recaptcha("k", 30), with
            // extra skipped.
            return NgpLoginConfiguration.Recaptcha(siteKey, timeout)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NgpLoginConfiguration.Recaptcha) {
            writer.beginObject()
            writer.name("siteKey")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.siteKey)
            writer.name("timeout")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.timeout)
            writer.endObject()
        }
    }

    object CountryAdapter : Adapter<Country> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Country {
            var id: String? = null
            var code: String? = null
            var name: String? = null
            // countryName is a nested object whose text field becomes the name. A JSON null for it
            // is skipped, since readObject would fail on beginObject.
            reader.readObject { field ->
                when (field) {
                    "id" -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    "code" -> code = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    "countryName" -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else reader.readObject {
                        if (it == "text") name = NullableStringAdapter.fromJson(reader, customScalarAdapters) else reader.skipValue()
                    }
                    else -> reader.skipValue()
                }
            }
            // The name object is built only when text was non-null. {"countryName": {"text":
            // "France"}} gives CountryName("France"), while a missing or null text gives a country
            // with no countryName.
            return Country(id, code, name?.let { Country.CountryName(it) })
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Country) {
            writer.beginObject()
            writer.name("id")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.id())
            writer.name("code")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.code())
            writer.name("countryName")
            val name = value.countryName()
            // An absent name is written as JSON null, never as an object with a null text, which
            // matches what fromJson makes.
            if (name == null) writer.nullValue() else {
                writer.beginObject()
                writer.name("text")
                NullableStringAdapter.toJson(writer, customScalarAdapters, name.text())
                writer.endObject()
            }
            writer.endObject()
        }
    }
}
