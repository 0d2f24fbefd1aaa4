package com.netflix.nfgsdk.internal.graphql.data.fragment.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.netflix.nfgsdk.internal.graphql.data.adapter.readObject
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import localization.LocalizedStringFields

/**
 * Reads and writes [AlertFields]: `{"__typename", "title", "subtitle", "headline": {"text"},
 * "cta": {"body"}}`, each text an object `{"__typename", "value"}` (the LocalizedStringFields).
 */
object AlertFieldsImpl_ResponseAdapter {
    object AlertFieldsAdapter : Adapter<AlertFields> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlertFields {
            var typename: String? = null
            var title: AlertFields.Title? = null
            var subtitle: AlertFields.Caption? = null
            var headline: AlertFields.Headline? = null
            var cta: AlertFields.Cta? = null
            reader.readObject { field ->
                when (field) {
                    "__typename" -> typename = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    "title" -> title = readText(reader)?.let { AlertFields.Title(it.first, it.second) }
                    "subtitle" -> subtitle = readText(reader)?.let { AlertFields.Caption(it.first, it.second) }
                    "headline" -> headline = readWrapper(reader, "text")?.let { AlertFields.Headline(AlertFields.Text(it.first, it.second)) }
                    "cta" -> cta = readWrapper(reader, "body")?.let { AlertFields.Cta(AlertFields.Body(it.first, it.second)) }
                    else -> reader.skipValue()
                }
            }
            return AlertFields(title, subtitle, typename, headline, cta)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlertFields) {
            writer.beginObject()
            writer.name("__typename")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.typename)
            writer.name("title")
            writeText(writer, value.title?.typename, value.title?.localizedStringFields)
            writer.name("subtitle")
            writeText(writer, value.subtitle?.typename, value.subtitle?.localizedStringFields)
            writer.name("headline")
            writeWrapper(writer, "text", value.headline?.let { it.text?.typename to it.text?.localizedStringFields })
            writer.name("cta")
            writeWrapper(writer, "body", value.cta?.let { it.body?.typename to it.body?.localizedStringFields })
            writer.endObject()
        }
    }

    /** A text object: its type name and its localized string. */
    private fun readText(reader: JsonReader): Pair<String, LocalizedStringFields>? {
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.skipValue()
            return null
        }
        var typename = ""
        var value: String? = null
        reader.readObject {
            when (it) {
                "__typename" -> typename = reader.nextString() ?: ""
                "value" -> value = NullableStringAdapter.fromJson(reader, CustomScalarAdapters.Empty)
                else -> reader.skipValue()
            }
        }
        return typename to LocalizedStringFields(value)
    }

    /** An object whose one field [name] is a text object. */
    private fun readWrapper(reader: JsonReader, name: String): Pair<String, LocalizedStringFields>? {
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.skipValue()
            return null
        }
        var text: Pair<String, LocalizedStringFields>? = null
        reader.readObject { if (it == name) text = readText(reader) else reader.skipValue() }
        return text
    }

    private fun writeText(writer: JsonWriter, typename: String?, text: LocalizedStringFields?) {
        if (text == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("__typename").value(typename ?: "")
        writer.name("value")
        NullableStringAdapter.toJson(writer, CustomScalarAdapters.Empty, text.value)
        writer.endObject()
    }

    private fun writeWrapper(writer: JsonWriter, name: String, text: Pair<String?, LocalizedStringFields?>?) {
        if (text == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name(name)
        writeText(writer, text.first, text.second)
        writer.endObject()
    }
}
