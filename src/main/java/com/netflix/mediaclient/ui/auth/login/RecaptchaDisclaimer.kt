/*
 * Shows the reCAPTCHA notice as a vertical layout: a collapsed "learn more" button that, once
 * tapped, is swapped for the full disclosure text with tappable links. The init block inflates the
 * binding and, outside the layout editor, wires the button and fills the disclosure from an HTML
 * string resource. onExpandListener lets the host react when the text is revealed.
 */
package com.netflix.mediaclient.ui.auth.login

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R
import databinding.RecaptchaDisclaimerBinding
import textutil.TextSpanUtils

class RecaptchaDisclaimer
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    // Invoked on the tap that expands the disclosure; if it is null, the expansion still happens.
    var onExpandListener: (() -> Unit)? = null

    private val learnMoreButton: NetflixTextButton
    private val disclosureText: NetflixTextView

    init {
        val binding = RecaptchaDisclaimerBinding.inflate(LayoutInflater.from(context), this)
        learnMoreButton = binding.learnMoreButton
        disclosureText = binding.disclosureText

        orientation = VERTICAL

        // In the layout editor preview no text, spans or click handling are set up.
        if (!isInEditMode) {
            setupClickableLearnMore()

            val disclosureHtml = StringUtils.fromHtml(context.getString(R.string.tou_recaptcha_disclosure_v2))
            // The cast throws ClassCastException if fromHtml returns a Spanned that is not
            // Spannable.
            TextSpanUtils.setSpannedText(disclosureText, disclosureHtml as Spannable)
            // Needed for the link spans in the disclosure to respond to taps.
            disclosureText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    // Each call rebuilds the button label, collapses the disclosure and installs a fresh one-shot
    // click listener.
    fun setupClickableLearnMore() {
        learnMoreButton.text = StringUtils.fromHtml(
            context.getString(R.string.tou_recaptcha_notbot_v2) +
                    " " +
                    context.getString(R.string.tou_recaptcha_learnmore)
        )
        disclosureText.visibility = View.GONE
        learnMoreButton.visibility = View.VISIBLE

        learnMoreButton.setOnClickListener {
            disclosureText.visibility = View.VISIBLE
            learnMoreButton.visibility = View.GONE
            onExpandListener?.invoke()
            // Removes its own listener, so onExpandListener fires at most once per
            // setupClickableLearnMore call.
            it.setOnClickListener(null)
        }
    }
}
