/*
 * Shows an achievements screen by binding its layout by hand, getting an achievements view model
 * scoped to the hosting activity, and wiring observers so that its live data drive the
 * earned-over-total count, an all-achievements list with sublist titles, horizontal unlocked and
 * locked lists, and an offline banner. Optional recent achievement ids travel through the fragment
 * arguments written by newInstance and are handed to two of the list controllers. Loading events
 * dim and disable the lists and show a progress bar, and any other event restores them. The
 * lateinit view model must be set before any observer, fetch or onNetworkChange call touches it,
 * so onCreateView gets it first and reports connectivity last.
 */
package com.netflix.mediaclient.ui.achievements

import android.icu.text.MessageFormat
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import logging.ArgsCompanionBase
import com.airbnb.epoxy.EpoxyRecyclerView
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.mediaclient.util.NetworkUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.AchievementsFragmentBinding
import di.ScopeProvider
import titles.ListTitleBinding

@Suppress("LongMethod")
class AchievementsFragment : NetflixFragment() {

    /**
     * Provided once per fragment and passed to the view model factory, which builds the view model
     * only when the activity's store has none yet.
     */
    private val dependencies = ScopeProvider.provide()
    private lateinit var viewModel: AchievementsViewModel
    private lateinit var binding: AchievementsFragmentBinding
    /**
     * Null when the arguments hold no id list; given to the all-achievements and unlocked
     * controllers but not to the locked one.
     */
    private var recentAchievementIds: HashSet<String>? = null
    private var loadingView: ProgressBar? = null
    /**
     * Title opacity used while the state is offline, read as a float from an integer resource;
     * lazy so resources are read only on first use, after the view exists.
     */
    private val offlineAlpha by lazy {
        TypedValue().apply {
            resources.getValue(R.integer.achievement_card_offline_opacity, this, true)
        }.float
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needs non-null arguments, which newInstance always sets; a fragment created without them
        // throws here.
        recentAchievementIds = readRecentIds(arguments!!)?.toHashSet()

        // Binds the inflated layout by hand; a missing required view ends in an exception naming its id
        val rootView = inflater.inflate(R.layout.achievements_fragment, container, false)
        // missingId always holds the id being checked, so if a required view is absent the
        // exception below names that id. Views looked up with a literal id are optional and become
        // null binding fields instead of failing.
        var missingId = R.id.achievement_count
        binding = run bind@{
            val achievementCount = ViewBindings.findChildViewById<NetflixTextView>(rootView, missingId)
                ?: return@bind null
            missingId = R.id.achievement_count_trophy
            // The trophy, body and centered logo views are required to exist but are not kept in
            // the binding.
            ViewBindings.findChildViewById<NetflixImageView>(rootView, missingId) ?: return@bind null
            val allAchievementsRecyclerView = ViewBindings.findChildViewById<EpoxyRecyclerView>(
                rootView,
                R.id.all_achievements_recycler_view,
            )
            missingId = R.id.back_button
            val backButton = ViewBindings.findChildViewById<NetflixImageView>(rootView, missingId)
                ?: return@bind null
            missingId = R.id.body
            ViewBindings.findChildViewById<NetflixTextView>(rootView, missingId) ?: return@bind null
            missingId = R.id.centered_logo
            ViewBindings.findChildViewById<NetflixImageView>(rootView, missingId) ?: return@bind null
            val listTitleLocked = ViewBindings.findChildViewById<View>(rootView, R.id.list_title_locked)
                ?.let { titleView ->
                    val title = titleView as NetflixTextView
                    // The same text view serves as both arguments of the title binding.
                    ListTitleBinding(title, title)
                }
            val listTitleUnlocked = ViewBindings.findChildViewById<View>(rootView, R.id.list_title_unlocked)
                ?.let { titleView ->
                    val title = titleView as NetflixTextView
                    ListTitleBinding(title, title)
                }
            val lockedAchievementsRecyclerView = ViewBindings.findChildViewById<EpoxyRecyclerView>(
                rootView,
                R.id.locked_achievements_recycler_view,
            )
            val offlineGroup = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.offline_group)
            // The root must be a NestedScrollView, otherwise this cast throws.
            val scrollView = rootView as NestedScrollView
            val sublistTitlesContainer = ViewBindings.findChildViewById<FrameLayout>(
                rootView,
                R.id.sublist_titles_container,
            )
            val unlockedAchievementsRecyclerView = ViewBindings.findChildViewById<EpoxyRecyclerView>(
                rootView,
                R.id.unlocked_achievements_recycler_view,
            )
            AchievementsFragmentBinding(
                scrollView,
                achievementCount,
                allAchievementsRecyclerView,
                backButton,
                listTitleLocked,
                listTitleUnlocked,
                lockedAchievementsRecyclerView,
                offlineGroup,
                sublistTitlesContainer,
                unlockedAchievementsRecyclerView,
            )
        } ?: throw NullPointerException(
            AchievementsViewModel.decodeString("") + rootView.resources.getResourceName(missingId),
        )
        // Looked up outside the binding, so it may be null; the show and hide methods allow for
        // that.
        loadingView = binding.root.findViewById(R.id.loading_view)

        // Scoped to the activity, so the same view model and its live data outlive this fragment's
        // view being rebuilt.
        activity?.let { fragmentActivity ->
            viewModel = ViewModelProvider(
                fragmentActivity,
                AchievementsViewModelFactory(dependencies),
            ).get(AchievementsViewModel::class.java)
        }

        binding.backButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // navigateTo only drives the loading overlay here: Loading shows it, every other event
        // hides it.
        viewModel.navigateTo.observe(viewLifecycleOwner) { event ->
            if (event is AchievementsViewModel.Event.Loading) showLoadingScreen() else hideLoadingScreen()
        }
        viewModel.achievementCount.observe(viewLifecycleOwner) { count ->
            with(binding.achievementCount) {
                // A total of zero hides the count. With 3 earned of 10, the text and its
                // accessibility description are both formatted from the two values as named
                // arguments.
                if (count.total > 0) {
                    visibility = View.VISIBLE
                    text = MessageFormat.format(
                        getString(R.string.achievement_count_unlock_over_total),
                        mapOf(
                            AchievementsViewModel.decodeString("") to count.earned,
                            AchievementsViewModel.decodeString("") to count.total,
                        ),
                    )
                    contentDescription = MessageFormat.format(
                        getString(R.string.achievement_count_unlock_over_total_a11y),
                        mapOf(
                            AchievementsViewModel.decodeString("") to count.earned,
                            AchievementsViewModel.decodeString("") to count.total,
                        ),
                    )
                } else {
                    visibility = View.GONE
                }
            }
        }
        // Sublist titles are attached to this recycler; each new state replaces the controller
        // data, then hides the list and the titles container when it has no achievements.
        binding.allAchievementsRecyclerView?.let { recyclerView ->
            val controller = AchievementsEpoxyController(requireContext(), recentAchievementIds, true)
            recyclerView.setAdapter(controller.adapter)
            recyclerView.addItemDecoration(GlowShadowItemDecoration(requireContext()))
            binding.sublistTitlesContainer?.let { SublistTitlesController(it, controller).attach(recyclerView) }

            viewModel.allAchievements.observe(viewLifecycleOwner) { state ->
                controller.setData(state)
                updateListVisibility(state, recyclerView, binding.sublistTitlesContainer)
            }
        }
        // A separate observer on the same live data, so the offline banner follows the state even
        // when the all-achievements list is absent from the layout.
        binding.offlineGroup?.let { offlineGroup ->
            viewModel.allAchievements.observe(viewLifecycleOwner) { state ->
                offlineGroup.visibility = if (state.offline) View.VISIBLE else View.GONE
            }
        }
        // Fixed header text for the two row titles; updateListVisibility later hides each one when
        // its row is empty.
        binding.listTitleUnlocked?.header?.apply {
            setText(getString(R.string.achievement_list_title_unlocked))
            contentDescription = getString(R.string.achievement_list_title_unlocked_a11y)
        }
        binding.listTitleLocked?.header?.apply {
            setText(getString(R.string.achievement_list_title_locked))
            contentDescription = getString(R.string.achievement_list_title_locked_a11y)
        }
        // Horizontal row whose title is the unlocked header; it gets the recent ids and the glow
        // decoration.
        binding.unlockedAchievementsRecyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val controller = AchievementsEpoxyController(requireContext(), recentAchievementIds)
            recyclerView.setAdapter(controller.adapter)
            recyclerView.addItemDecoration(GlowShadowItemDecoration(requireContext()))

            viewModel.unlockedAchievements.observe(viewLifecycleOwner) { state ->
                controller.setData(state)
                updateListVisibility(state, recyclerView, binding.listTitleUnlocked?.header)
            }
        }
        binding.lockedAchievementsRecyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The locked row gets neither recent ids nor the glow decoration.
            val controller = AchievementsEpoxyController(requireContext())
            recyclerView.setAdapter(controller.adapter)

            viewModel.lockedAchievements.observe(viewLifecycleOwner) { state ->
                controller.setData(state)
                updateListVisibility(state, recyclerView, binding.listTitleLocked?.header)
            }
        }

        // A screen brought back after the app was ended has a new view model with nothing fetched yet.
        if (savedInstanceState == null || viewModel.navigateTo.value == null) {
            // Fetches on first creation, or after a restore when the view model has emitted no
            // event yet; a rotation keeps the activity-scoped view model with its value, so
            // nothing is fetched again.
            viewModel.fetchAchievements()
        }

        // Reports the current connectivity right away so the first states already reflect being
        // offline.
        onNetworkChange()

        return binding.root
    }

    /**
     * Dims the lists and sublist titles to 0.4 opacity and disables them while the progress bar
     * shows; hideLoadingScreen undoes exactly these steps.
     */
    private fun showLoadingScreen() {
        binding.allAchievementsRecyclerView?.apply {
            alpha = 0.4f
            isEnabled = false
        }
        binding.unlockedAchievementsRecyclerView?.apply {
            alpha = 0.4f
            isEnabled = false
        }
        binding.lockedAchievementsRecyclerView?.apply {
            alpha = 0.4f
            isEnabled = false
        }
        binding.sublistTitlesContainer?.apply {
            alpha = 0.4f
            isEnabled = false
        }
        loadingView?.visibility = View.VISIBLE
    }

    private fun hideLoadingScreen() {
        binding.allAchievementsRecyclerView?.apply {
            alpha = 1.0f
            isEnabled = true
        }
        binding.unlockedAchievementsRecyclerView?.apply {
            alpha = 1.0f
            isEnabled = true
        }
        binding.lockedAchievementsRecyclerView?.apply {
            alpha = 1.0f
            isEnabled = true
        }
        binding.sublistTitlesContainer?.apply {
            alpha = 1.0f
            isEnabled = true
        }
        loadingView?.visibility = View.GONE
    }

    /**
     * Title and list are both hidden when the state has no achievements. Offline dims only the
     * title, to offlineAlpha, and the alpha is set even while the title is hidden, so it is
     * already right when the title reappears.
     */
    private fun updateListVisibility(state: AchievementsState, recyclerView: RecyclerView?, title: View?) {
        title?.apply {
            visibility = if (state.achievements.isNotEmpty()) View.VISIBLE else View.GONE
            alpha = if (state.offline) offlineAlpha else 1.0f
        }
        recyclerView?.visibility = if (state.achievements.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Public so the host can call it whenever connectivity changes; passes true to the view model
     * when there is no connection.
     */
    fun onNetworkChange() {
        viewModel.handleNetworkChange(!NetworkUtils.isConnected(activity))
    }

    companion object : ArgsCompanionBase(AchievementsViewModel.decodeString("")) {
        const val TAG = ""

        private val recentIdsKey: String = AchievementsViewModel.decodeString("")

        /**
         * Returns null when the arguments hold no list under the key.
         */
        private fun readRecentIds(args: Bundle): ArrayList<String>? {
            return args.getStringArrayList(recentIdsKey)
        }

        /**
         * A null list is stored as a null value under the key and read back as null, so no ids are
         * marked as recent.
         */
        fun newInstance(
            recentAchievementIds: ArrayList<String>? = null,
        ): AchievementsFragment {
            return AchievementsFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(recentIdsKey, recentAchievementIds)
                }
            }
        }
    }
}
