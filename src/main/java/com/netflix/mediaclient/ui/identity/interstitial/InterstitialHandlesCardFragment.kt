/*
 * Shows the handles card inside the interstitial pager. onCreateView requires the bronze, gold and
 * silver leaderboard example views and the card title. Only the title is kept in the binding,
 * which onResume uses to send accessibility focus to the heading. A missing required view ends
 * creation with an exception naming that view, and onDestroyView clears the binding.
 */
package com.netflix.mediaclient.ui.identity.interstitial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.R
import databinding.InterstitialHandlesCardBinding

class InterstitialHandlesCardFragment : Fragment() {
    private var binding: InterstitialHandlesCardBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.interstitial_handles_card, container, false)
        // Holds the id of the view being looked up, so a missing one can be reported
        var missingId = R.id.example_leaderboard_bronze
        // The three leaderboard examples are only checked for presence and are not stored. Each
        // check updates missingId before the next lookup, so the exception names the first absent
        // view.
        if (ViewBindings.findChildViewById<NetflixTextView>(view, missingId) != null) {
            missingId = R.id.example_leaderboard_gold
            if (ViewBindings.findChildViewById<NetflixTextView>(view, missingId) != null) {
                missingId = R.id.example_leaderboard_silver
                if (ViewBindings.findChildViewById<NetflixTextView>(view, missingId) != null) {
                    missingId = R.id.handle_education_card_title
                    val title = ViewBindings.findChildViewById<NetflixTextView>(view, missingId)
                    if (title != null) {
                        // Optional view, not present in every layout variant
                        ViewBindings.findChildViewById<NetflixTextView>(view, R.id.leaderboard_card_subtitle)
                        // The root must be a NestedScrollView for this cast to succeed.
                        val binding = InterstitialHandlesCardBinding(view as NestedScrollView, title)
                            .also { binding = it }
                        return binding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(InterstitialProfileCardFragment.UPe("") + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including each return to this page, and relies on the binding set
        // in onCreateView.
        binding!!.title.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the views, and onResume must not run again until
        // onCreateView has set it anew.
        binding = null
    }

    companion object {
        val TAG: String = InterstitialProfileCardFragment.UPe("")
    }
}
