/*
 * Shows a full-screen dialog that lists countries with their phone codes, lets the user filter
 * them by name, and passes the chosen one to the activity's shared auth view model. onCreateView
 * binds the views and creates the selection listener. It then observes the view model's country
 * list, rebuilds phoneCodesData from each emission and requests the login config. initToolBar
 * wires the search field so that it filters that same phoneCodesData list into the current
 * adapter. newInstance stores the current location id in the arguments, and onStart stretches the
 * dialog window to fill the screen.
 */
package com.netflix.mediaclient.ui.auth.login.phone

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SearchView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import graphql.Country
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.DialogCountrySelectorTakeoverBinding

class CountrySelectorTakeoverDialogFragment : AppCompatDialogFragment() {

    /**
     * Stays null until the first country list arrives, so search input typed before then changes
     * nothing.
     */
    private var countryAdapter: CountryAdapter? = null
    private var viewModel: SdkAuthViewModel? = null
    private var countrySelectedListener: OnCountrySelectedListener? = null

    interface OnCountrySelectedListener {
        fun onCountrySelected(phoneCode: PhoneCode)
    }

    /**
     * Full, unfiltered list shared by the country observer and the search listener: the observer
     * rebuilds it on every emission, and an empty query swaps it back into the adapter.
     */
    private val phoneCodesData = mutableListOf<PhoneCodeListWrapper>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each required child view is looked up by id, and a missing one throws with that id's
        // resource name appended to the message.
        val view = inflater.inflate(R.layout.dialog_country_selector_takeover, container, false)
        // bind the required child views, failing on the first one that is missing
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: throw NullPointerException(missingViewMessage + view.resources.getResourceName(R.id.recyclerView))
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            ?: throw NullPointerException(missingViewMessage + view.resources.getResourceName(R.id.toolbar))
        // The binding is built by hand, and the cast requires the layout root to be a
        // ConstraintLayout.
        val binding = DialogCountrySelectorTakeoverBinding(view as ConstraintLayout, recyclerView, toolbar)
        binding.recyclerView.setHasFixedSize(true)
        // Stays null when no id was passed, and then no row is marked as the current location.
        val currentLocationId = this.arguments?.getString(currentLocationIdKey)

        //initialize the country selected listener
        countrySelectedListener = object : OnCountrySelectedListener {
            override fun onCountrySelected(phoneCode: PhoneCode) {
                Log.d(logTag, "$logMessagePrefix$phoneCode")
                // Forwards the choice to the view model and then closes the dialog; if no view
                // model was obtained, the dialog only closes.
                viewModel?.handleCountryCodeSelected(phoneCode)
                this@CountrySelectorTakeoverDialogFragment.dismiss()
            }
        }

        //initialize the viewmodel and apply data to recyclerView
        activity?.let {
            // Scoped to the activity, so every fragment of that activity that asks for
            // SdkAuthViewModel gets this same instance.
            viewModel = ViewModelProvider(
                it, SdkAuthViewModelFactory(it)
            ).get(SdkAuthViewModel::class.java)
        }
        viewModel?.getCountries()?.observe(this, object : Observer<List<Country>> {
            override fun onChanged(t: List<Country>?) {
                // Cleared first so that repeated emissions replace the rows instead of adding
                // duplicates.
                phoneCodesData.clear()
                t!!.forEach {
                    val countryId = it.id()
                    val countryCode = it.code()
                    val countryName = it.countryName()?.text()
                    // Countries without an id, code or name are skipped, so an emission of 3
                    // countries where one has no name yields 2 rows.
                    if (countryId != null && countryCode != null && countryName != null) {
                        // The row is flagged as the current location when its id equals the
                        // argument, ignoring case, so "us" matches "US".
                        phoneCodesData.add(
                            PhoneCodeListWrapper(
                                PhoneCode(
                                    countryId,
                                    countryCode,
                                    countryName
                                ),
                                currentLocation = it.id().equals(currentLocationId, true),
                            )
                        )
                    }
                }
                // set adapter
                countryAdapter = CountryAdapter(
                    countrySelectedListener, phoneCodesData
                )
                // A new adapter is created for every emission, and the search listener always
                // works on whichever adapter was set last.
                binding.recyclerView.adapter = countryAdapter
            }
        })
        // Called only after the observer has been registered.
        viewModel?.fetchLoginConfig()
        initToolBar(binding)
        return view
    }

    /**
     * Inflates the search menu into the toolbar, so a second call would inflate it again.
     */
    fun initToolBar(binding: DialogCountrySelectorTakeoverBinding) {
        // close the dialog from the navigation button
        binding.toolbar.setNavigationOnClickListener { onCloseClicked(this) }
        binding.toolbar.inflateMenu(R.menu.toolbar_search_menu)
        val searchMenuItem = binding.toolbar.menu?.findItem(R.id.search)
        val searchView = searchMenuItem?.actionView as SearchView?
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView's default handling, because the
            // filtering already happens as the text changes.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Matches names by case-insensitive prefix: "ger" keeps "Germany" but drops "Algeria".
            // An empty or null query restores the full list.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (!TextUtils.isEmpty(newText)) {
                    val phoneCodeList = mutableListOf<PhoneCodeListWrapper>()
                    for (wrapper in phoneCodesData) {
                        if (wrapper.phoneCode.name.startsWith(
                                newText!!,
                                true
                            )
                        ) {
                            phoneCodeList.add(wrapper)
                        }
                    }
                    countryAdapter?.swapData(phoneCodeList)
                } else {
                    countryAdapter?.swapData(phoneCodesData)
                }
                return false
            }
        })
        searchView?.queryHint = getString(R.string.search)
        // Opens the search field expanded and focused as soon as the dialog appears.
        searchView?.isIconified = false
        searchView?.requestFocusFromTouch()
        // Collapses the menu item, and the listener returns true to mark the close as handled.
        searchView?.setOnCloseListener { collapseSearchView(searchMenuItem) }
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart because the dialog's window exists by then, and it replaces the
        // window's own size with full width and height.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    companion object {
        const val TAG = ""
        const val ARG_CURRENT_LOCATION_ID = ""
        /**
         * These strings come from CountryFlagUtils.decode once, when the companion object is
         * initialized.
         */
        private val logTag = CountryFlagUtils.decode("")
        private val logMessagePrefix = CountryFlagUtils.decode("")
        private val currentLocationIdKey = CountryFlagUtils.decode("")
        private val missingViewMessage = CountryFlagUtils.decode("")

        @JvmStatic
        fun newInstance(currentLocationCountryId: String? = null): CountrySelectorTakeoverDialogFragment {
            return CountrySelectorTakeoverDialogFragment().apply {
                setStyle(
                    AppCompatDialogFragment.STYLE_NO_FRAME,
                    R.style.Theme_Dialog,
                )
                val args = Bundle()
                args.putString(currentLocationIdKey, currentLocationCountryId)
                arguments = args
            }
        }

        private fun collapseSearchView(searchMenuItem: MenuItem?): Boolean {
            searchMenuItem?.collapseActionView()
            return true
        }

        /**
         * Static helper that dismisses the fragment it is given and is used by the toolbar's
         * navigation button.
         */
        private fun onCloseClicked(dialogFragment: CountrySelectorTakeoverDialogFragment) {
            dialogFragment.dismiss()
        }
    }
}
