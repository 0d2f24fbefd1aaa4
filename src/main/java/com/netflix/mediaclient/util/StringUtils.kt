package com.netflix.mediaclient.util

object StringUtils {
    /** Between a message and its error code. */
    @JvmField
    val separator: String = "\n\n"

    const val NEWLINE = "\n"

    @JvmStatic
    fun isEmpty(s: String?): Boolean = s.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(s: String?): Boolean = !s.isNullOrEmpty()

    @JvmStatic
    fun safeEquals(a: String?, b: String?): Boolean = a == b

    /** Text with its HTML markup turned into spans (links, bold...). */
    @JvmStatic
    fun fromHtml(html: String): android.text.Spanned =
        android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY)
}
