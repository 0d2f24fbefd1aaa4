/*
 * Wraps a country row that is already inflated and looks up its name and current-location text
 * views by id; bind inflates nothing, so the caller supplies the row.
 */
package databinding

import android.view.View
import android.widget.TextView
import com.netflix.nfgsdk.R

/** Views of a row of the country list (layout list_item_country_selector_takeover). */
class CountryItemBinding private constructor(
    val root: View,
    val countryName: TextView,
    val currentLocation: TextView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CountryItemBinding(
            view,
            view.findViewById(R.id.countryName),
            view.findViewById(R.id.currentLocation),
        )
    }
}
