/*
 * Shows a modal dialog that pages through three interstitial cards, with back, next and done
 * buttons and a tab strip. newInstance stores the avatar URL and profile name as arguments, and
 * onViewCreated passes them to the pager adapter. onCreateView builds the binding that later
 * callbacks read through binding!!, so those callbacks must run between onCreateView and
 * onDestroyView, which clears it. onStart opens a logging session for the modal and onStop closes
 * it. On tablets or in landscape, the dialog width is capped.
 */
package com.netflix.mediaclient.ui.identity.interstitial

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.session.Presentation
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.widget.NetflixDialogFragment
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import com.netflix.mediaclient.util.ConfigFlags
import com.netflix.nfgsdk.R
import databinding.InterstitialViewPagerBinding

class InterstitialDialogFragment : NetflixDialogFragment() {
    /**
     * Set only after onCreateView finds every required child. It is null before that and again
     * after onDestroyView.
     */
    private var binding: InterstitialViewPagerBinding? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The width cap applies only on tablets or in landscape; otherwise the dialog keeps its
        // default width.
        if (ConfigFlags.isTablet(activity) ||
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            val widthDp = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                MAX_WIDTH_DP,
                Resources.getSystem().displayMetrics
            )
            // Converts MAX_WIDTH_DP to pixels with the system display metrics, then takes it as a
            // percent of the screen width with integer division. At density 2.0, 560 dp is 1120
            // px: a 2000 px wide screen gives 56, and a 1200 px wide screen gives 93, which is
            // lowered to 90.
            val widthPercent = (100 * widthDp.toInt() / resources.displayMetrics.widthPixels).coerceAtMost(90)
            Log.debug(
                InterstitialProfileCardFragment.UPe(""),
                "${InterstitialProfileCardFragment.UPe("")}$widthPercent"
            )
            setWidthPercent(widthPercent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.interstitial_viewpager_layout, container, false)
        // Holds the id of the view being looked up, so a missing one can be reported
        var missingId = R.id.back_button
        // Each required child is looked up in turn. The first one that is missing leaves its id in
        // missingId, and control drops to the throw at the end.
        val backButton = ViewBindings.findChildViewById<NetflixTextButton>(view, missingId)
        if (backButton != null) {
            missingId = R.id.closeButton
            val closeButton = ViewBindings.findChildViewById<ImageButton>(view, missingId)
            if (closeButton != null) {
                missingId = R.id.done_button
                val doneButton = ViewBindings.findChildViewById<NetflixTextButton>(view, missingId)
                if (doneButton != null) {
                    missingId = R.id.interstitial_pager
                    val pager = ViewBindings.findChildViewById<ViewPager2>(view, missingId)
                    if (pager != null) {
                        missingId = R.id.interstitial_tab_layout
                        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, missingId)
                        if (tabLayout != null) {
                            missingId = R.id.next_button
                            val nextButton = ViewBindings.findChildViewById<NetflixTextButton>(view, missingId)
                            if (nextButton != null) {
                                // The root is cast to CardView, so the top-level element of the
                                // layout has to be one.
                                val binding = InterstitialViewPagerBinding(
                                    view as CardView,
                                    backButton,
                                    closeButton,
                                    doneButton,
                                    pager,
                                    tabLayout,
                                    nextButton
                                )
                                this.binding = binding
                                // A transparent window background means only the card itself is
                                // drawn, not the dialog's default window background.
                                dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the missing id into its full resource name for the exception
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(InterstitialProfileCardFragment.UPe("") + resourceName)
    }

    override fun onStart() {
        super.onStart()
        // The session id is kept until onStop ends it, so each start is paired with one end every
        // time the dialog becomes visible and is hidden again.
        sessionId = Logger.startSession(Presentation(AppView.publicHandleEdModal, null))
        Log.debug(InterstitialProfileCardFragment.UPe(""), InterstitialProfileCardFragment.UPe(""))
        Log.debug(InterstitialProfileCardFragment.UPe(""), InterstitialProfileCardFragment.UPe(""))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments are absent or lack a key, null values reach the profile card.
        val adapter = HandleInterstitialPagerAdapter(
            this,
            arguments?.getString(avatarUrlKey),
            arguments?.getString(profileNameKey)
        )
        // Every binding!! here relies on onCreateView having succeeded first.
        val viewPager = binding!!.pager
        val nextButton = binding!!.nextButton
        val previousButton = binding!!.backButton
        val doneButton = binding!!.doneButton
        val closeButton = binding!!.closeButton
        val tabLayout = binding!!.tabLayout
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                handleButtonVisibilityByPage(position)
                Log.debug(
                    InterstitialProfileCardFragment.UPe(""),
                    "${InterstitialProfileCardFragment.UPe("")}$position"
                )
            }
        })
        // Next and back move the pager by one page. Done and close both dismiss the dialog.
        nextButton.setOnClickListener { goToNextPage(viewPager, it) }
        previousButton.setOnClickListener { goToPreviousPage(viewPager, it) }
        doneButton.setOnClickListener { closeDialog(this, it) }
        closeButton.setOnClickListener { dismissDialog(this, it) }

        // TabLayoutMediator creates one tab per adapter item and keeps the selected tab in step
        // with the current page.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()
    }

    /**
     * Page 0 hides back but keeps its space (INVISIBLE), page 1 shows back and next, and page 2
     * swaps next for done. Any other position leaves the visibility unchanged.
     */
    private fun handleButtonVisibilityByPage(position: Int) {
        val nextButton = binding!!.nextButton
        val previousButton = binding!!.backButton
        val doneButton = binding!!.doneButton
        when (position) {
            0 -> {
                previousButton.visibility = View.INVISIBLE
                nextButton.visibility = View.VISIBLE
                doneButton.visibility = View.GONE
            }
            1 -> {
                previousButton.visibility = View.VISIBLE
                nextButton.visibility = View.VISIBLE
                doneButton.visibility = View.GONE
            }
            2 -> {
                previousButton.visibility = View.VISIBLE
                nextButton.visibility = View.GONE
                doneButton.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the view hierarchy, while the fragment itself may
        // live on.
        binding = null
    }

    override fun onStop() {
        super.onStop()
        Log.debug(InterstitialProfileCardFragment.UPe(""), InterstitialProfileCardFragment.UPe(""))
        // Ends a session only if onStart opened one. Clearing the id afterwards stops a repeated
        // onStop from ending the same session twice.
        sessionId?.also {
            Logger.endSession(it)
            Log.debug(
                InterstitialProfileCardFragment.UPe(""),
                "${InterstitialProfileCardFragment.UPe("")}$sessionId)"
            )
            sessionId = null
        }
    }

    companion object {
        const val AVATAR_URL = ""
        const val PROFILE_NAME = ""
        const val TAG = ""

        private val avatarUrlKey = InterstitialProfileCardFragment.UPe("")
        private val profileNameKey = InterstitialProfileCardFragment.UPe("")
        /**
         * The largest dialog width in dp, used only when the width cap applies.
         */
        private val MAX_WIDTH_DP = 560f

        /**
         * The arguments are written under the same keys that onViewCreated reads back.
         */
        fun newInstance(avatarUrl: String?, profileName: String?) =
            InterstitialDialogFragment().apply {
                arguments = bundleOf(
                    avatarUrlKey to avatarUrl,
                    profileNameKey to profileName
                )
            }

        /**
         * The clicked view is ignored; only the pager position changes.
         */
        private fun goToNextPage(pager: ViewPager2, @Suppress("UNUSED_PARAMETER") viewUnused: View) {
            pager.currentItem = pager.currentItem + 1
        }

        private fun goToPreviousPage(pager: ViewPager2, @Suppress("UNUSED_PARAMETER") viewUnused: View) {
            pager.currentItem = pager.currentItem - 1
        }

        private fun closeDialog(dialog: InterstitialDialogFragment, @Suppress("UNUSED_PARAMETER") viewUnused: View) {
            dialog.dismiss()
        }

        private fun dismissDialog(dialog: InterstitialDialogFragment, @Suppress("UNUSED_PARAMETER") viewUnused: View) {
            dialog.dismiss()
        }


        /**
         * This does nothing, so the tabs keep whatever defaults the mediator gives them.
         */
        private fun configureTab(@Suppress("UNUSED_PARAMETER") tabUnused: TabLayout.Tab, @Suppress("UNUSED_PARAMETER") positionUnused: Int) {
        }
    }

    /**
     * Holds the id returned by Logger.startSession, and is null whenever no session is open.
     */
    private var sessionId: Long? = null

}
