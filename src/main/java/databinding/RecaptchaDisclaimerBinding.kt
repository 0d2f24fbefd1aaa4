/*
 * Inflates the reCAPTCHA disclaimer merge layout into the caller's parent and then finds its
 * learn-more button and disclosure text on that parent, which also serves as the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.R

/** Views of the merge layout recaptcha_disclaimer, inflated into its parent. */
class RecaptchaDisclaimerBinding private constructor(
    val root: View,
    val learnMoreButton: NetflixTextButton,
    val disclosureText: NetflixTextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): RecaptchaDisclaimerBinding {
            inflater.inflate(R.layout.recaptcha_disclaimer, parent)
            // The lookups search the whole parent, so if the parent already held views with these
            // ids, those views could be returned instead.
            return RecaptchaDisclaimerBinding(
                parent,
                parent.findViewById(R.id.learnMoreButton),
                parent.findViewById(R.id.disclosureText),
            )
        }
    }
}
