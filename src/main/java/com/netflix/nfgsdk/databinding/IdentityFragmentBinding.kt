/*
 * Holds typed references to the views of the identity_fragment layout. They are built only through
 * bind, which looks each one up by id in the inflated root.
 */
package com.netflix.nfgsdk.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import com.netflix.nfgsdk.R

/** Views of the layout identity_fragment. */
class IdentityFragmentBinding private constructor(
    val root: View,
    val handleInputField: EditText,
    val handleCreationButton: Button,
    val handleTitle: TextView,
    val handleDesc: TextView,
    val suggestHandleButton: View,
    val learnMoreButton: View,
    val handleToolbar: Toolbar,
    val handleTextInputLayout: TextInputLayout,
    val handleEntryContainer: View,
    val handleHelperText: TextView,
    val loadingView: View,
    val loadingIndicator: View,
    val handleTextCounter: TextView,
) {
    companion object {
        /**
         * The arguments are positional and must follow the constructor's parameter order. Each
         * findViewById call takes its view type from the parameter it fills, so a renamed id or a
         * changed view class in the layout must be mirrored here.
         */
        @JvmStatic
        fun bind(view: View) = IdentityFragmentBinding(
            view,
            view.findViewById(R.id.handle_input_field),
            view.findViewById(R.id.handle_creation_button),
            view.findViewById(R.id.handle_title),
            view.findViewById(R.id.handle_desc),
            view.findViewById(R.id.suggest_handle_button),
            view.findViewById(R.id.learn_more_button),
            view.findViewById(R.id.handle_toolbar),
            view.findViewById(R.id.handle_text_input_layout),
            view.findViewById(R.id.handle_entry_container),
            view.findViewById(R.id.handle_helper_text),
            view.findViewById(R.id.loading_view),
            view.findViewById(R.id.loading_indicator),
            view.findViewById(R.id.handle_text_counter),
        )
    }
}
