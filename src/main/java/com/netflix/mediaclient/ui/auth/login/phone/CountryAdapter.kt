/*
 * Feeds a RecyclerView with country phone-code rows, each showing the name and code, highlighting
 * the current location and reporting taps to the country-selection listener. Data passes through
 * sortData both at construction and in swapData, so items is always held sorted: current-location
 * entries first, then by name. A null list gives zero rows.
 */
package com.netflix.mediaclient.ui.auth.login.phone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netflix.nfgsdk.R
import databinding.CountryItemBinding

class CountryAdapter(
    private val countryListener: CountrySelectorTakeoverDialogFragment.OnCountrySelectedListener?,
    listData: List<PhoneCodeListWrapper>?,
) : RecyclerView.Adapter<CountryAdapter.ViewHolder>() {

    private var items: List<PhoneCodeListWrapper>? = sortData(listData)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.list_item_country_selector_takeover,
                    parent,
                    false
                )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For a null items list getItemCount reports 0, so binding is not requested.
        val wrapper = items?.get(position) ?: return
        wrapper.phoneCode?.let { phoneCode ->
            val countryName = phoneCode.name
            val countryCode = phoneCode.code
            holder.textView.text =
                holder.itemView.context?.getString(R.string.country_name_and_phone_code, countryName, countryCode)
            holder.itemView.setOnClickListener {
                countryListener?.onCountrySelected(phoneCode)
            }
            // Both branches set visibility and background because holders are recycled; without
            // the else branch a reused row would keep the highlight from another country.
            if (wrapper.currentLocation) {
                holder.currentLocationLabel.visibility = View.VISIBLE
                holder.itemView.setBackgroundResource(R.drawable.selected_country_background)
            } else {
                holder.currentLocationLabel.visibility = View.GONE
                holder.itemView.background = null
            }
        }
    }

    override fun getItemCount() = items?.size ?: 0

    /**
     * compareBy orders false before true, so negating currentLocation puts current-location
     * entries first; for example [Chile, Brazil (current), Angola] becomes [Brazil, Angola,
     * Chile]. sortedWith is stable, so entries with equal keys keep their input order.
     */
    fun sortData(data: List<PhoneCodeListWrapper>?): List<PhoneCodeListWrapper>? {
        //sort the data by current location first and then alphabetically
        return data?.sortedWith(compareBy({ !it.currentLocation }, { it.phoneCode.name }))
    }

    /**
     * Replaces the list and redraws every row, with no per-item change animations.
     */
    fun swapData(newData: List<PhoneCodeListWrapper>?) {
        this.items = sortData(newData)
        this.notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = CountryItemBinding.bind(itemView)
        val textView: TextView = binding.countryName
        val currentLocationLabel: TextView = binding.currentLocation
    }
}
