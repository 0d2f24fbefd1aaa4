/*
 * An immutable holder for a request id, a section cursor and index, and an optional entity cursor.
 * The companion fills its label strings through MenuSettingsViewModel.decodeString when the class
 * loads, and toString joins those labels with the field values.
 */
package com.netflix.mediaclient.ui.menu

data class FetchMoreGamesBySectionParams(val requestId: String, val sectionCursor: String, val sectionIndex: Int, val entityCursor: String?) {
    companion object {
        /**
         * Reading any of these before initStrings has run throws
         * UninitializedPropertyAccessException; the companion init block calls initStrings first.
         */
        private lateinit var requestIdName: String
        private lateinit var sectionCursorLabel: String
        private lateinit var entityCursorLabel: String
        private lateinit var sectionCursorName: String
        private lateinit var sectionIndexLabel: String
        private lateinit var toStringPrefix: String

        init {
            initStrings(false)
        }

        @JvmStatic
        fun initStrings(clinit: Boolean) {
            // With clinit true it runs the false path first and then assigns every label again, so
            // either argument leaves all six fields set.
            if (clinit) {
                initStrings(false)
            }
            entityCursorLabel = MenuSettingsViewModel.decodeString("")
            requestIdName = MenuSettingsViewModel.decodeString("")
            sectionCursorName = MenuSettingsViewModel.decodeString("")
            toStringPrefix = MenuSettingsViewModel.decodeString("")
            sectionCursorLabel = MenuSettingsViewModel.decodeString("")
            sectionIndexLabel = MenuSettingsViewModel.decodeString("")
        }
    }

    public override fun toString(): String {
        // The output is the prefix and each label followed by its field, closed by ')'. A null
        // entityCursor is appended as the text null by StringBuilder.append.
        return StringBuilder(toStringPrefix).append(this.requestId).append(sectionCursorLabel).append(this.sectionCursor).append(sectionIndexLabel).append(this.sectionIndex).append(entityCursorLabel).append(this.entityCursor).append(')').toString()
    }
}
