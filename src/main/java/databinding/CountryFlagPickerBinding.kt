/*
 * Inflates the merge layout straight into the caller's parent and finds its flag view there, so
 * the parent also serves as the binding's root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.nfgsdk.R

/** Views of the merge layout country_flag_picker, inflated into its parent. */
class CountryFlagPickerBinding private constructor(val root: View, val flagImage: NetflixImageView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CountryFlagPickerBinding {
            // With a parent and no attach flag, inflate attaches the children to the parent; a
            // merge layout needs this because it has no root view of its own.
            inflater.inflate(R.layout.country_flag_picker, parent)
            return CountryFlagPickerBinding(parent, parent.findViewById(R.id.flagImage))
        }
    }
}
