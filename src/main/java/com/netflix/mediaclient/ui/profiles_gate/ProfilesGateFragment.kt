/*
 * Shows the profile picker. onCreateView checks the layout's required child views, builds the
 * binding and gets an activity-scoped ProfilesGateViewModel. It then observes that view model's
 * profiles and asks it to fetch them while the spinner shows. Each emitted list goes to
 * bindProfiles, which replaces the previous profile views with one ProfileView per profile, each
 * with a click handler and a localized accessibility description. A click forwards the profile to
 * selectProfile. binding is cleared in onDestroyView, so bindProfiles and showProgress may run
 * only while the view exists.
 */
package com.netflix.mediaclient.ui.profiles_gate

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.netflix.cl.Logger
import com.netflix.cl.model.event.session.command.SelectProfileCommand
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserLocaleAccessor
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.AccessibilityUtils
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.R
import databinding.ProfilesGateLayoutBinding
import formatting.StringFormatter

class ProfilesGateFragment : NetflixFragment() {

  private var viewModel: ProfilesGateViewModel? = null
  /**
   * Set in onCreateView and cleared in onDestroyView; bindProfiles and showProgress dereference it
   * with !! and throw outside that window.
   */
  private var binding: ProfilesGateLayoutBinding? = null
  private var loadingView: ProgressBar? = null
  // The image view holds its render listener weakly: these keep them until the fragment goes
  private val renderListeners = mutableListOf<RenderEndedListener>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.profiles_gate_layout, container, false)
    // Looks up the required child views; the id of the first missing one is reported.
    var missingViewId = R.id.constraintLayoutRoot
    val constraintLayoutRoot = ViewBindings.findChildViewById<ConstraintLayout>(view, missingViewId)
    if (constraintLayoutRoot != null) {
      missingViewId = R.id.profilesFlow
      val profilesFlow = ViewBindings.findChildViewById<Flow>(view, missingViewId)
      if (profilesFlow != null) {
        // The cast is unchecked: the layout's root must be a NestedScrollView or this throws
        // ClassCastException.
        val root = view as NestedScrollView
        missingViewId = R.id.textView2
        if (ViewBindings.findChildViewById<NetflixTextView>(view, missingViewId) != null) {
          binding = ProfilesGateLayoutBinding(root, constraintLayoutRoot, profilesFlow)
          loadingView = view.findViewById(R.id.loading_view)
          // With no attached activity the view model stays null, and the safe calls below skip
          // observing and fetching.
          activity?.let {
            viewModel =
              ViewModelProvider(it, ProfilesGateViewModelFactory())
                .get(ProfilesGateViewModel::class.java)
          }

          // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
          // callbacks don't reach the nulled binding.
          viewModel?.profiles?.observe(
            viewLifecycleOwner,
            Observer {
              bindProfiles(it)
            }
          )
          viewModel?.fetchProfilesList()
          showProgress(true)
          return binding!!.root
        }
      }
    }
    // This is reached only when a lookup returned null. The message ends with that id's resource
    // name; if only the Flow is absent, that is the name of R.id.profilesFlow.
    val resourceName = view.resources.getResourceName(missingViewId)
    throw NullPointerException(decodeString("") + resourceName)
  }

  /**
   *  Prepares views and click listeners for the [profileList] given.
   *  Adds profile views to [binding]'s `profilesFlow` referenced id's.
   */
  fun bindProfiles(profileList: List<UserProfile>?) {
    // The spinner is hidden even for a null list, which leaves the previously shown profiles in
    // place.
    showProgress(false)
    if (profileList == null) return
    with(binding!!) {
      val constraintLayout = constraintLayoutRoot
      val flow = profilesFlow
      // This removes the views from the previous bind, found through the ids the Flow still
      // references, so repeated emissions don't stack duplicates.
      flow.referencedIds.forEach { viewId ->
        val viewToRemove = constraintLayout.findViewById<ProfileView?>(viewId)
        constraintLayout.removeView(viewToRemove)
      }
      // New view ids are collected in list order and become the Flow's whole reference list at the
      // end, so three profiles give three ids laid out in that order.
      val ids = IntArray(profileList.size)
      val localeAccessor = UserLocaleAccessor.getInstance(root.context)
      val locale = localeAccessor.getUserLocale().locale
      // Resources resolved in the locale of the user's language setting
      val configuration = Configuration(resources.configuration)
      configuration.setLocale(locale)
      val localizedResources = root.context.createConfigurationContext(configuration).resources
      profileList.forEachIndexed { index, userProfile ->
        val profileView = ProfileView(root.context).apply {
          id = View.generateViewId()
          avatar.showImage(userProfile.avatarUrl,
            renderCompletionListener = RenderEndedListener(this@ProfilesGateFragment).also { renderListeners.add(it) })
          // A missing or empty handle shows the hint with an edit icon. The handle row then
          // appears only when the handle configuration requires a handle; a null configuration
          // hides it.
          if (userProfile.fullHandle.isNullOrEmpty()) {
            profileHandle.text = getText(R.string.game_handle_hint)
            profileHandleIcon.setImageDrawable(
              resources.getDrawable(R.drawable.ic_icon_edit, null))
            profileHandleContainer.visibility =
              if (userProfile.handleConfiguration?.isHandleRequired == true) View.VISIBLE else View.GONE
          } else {
            profileHandle.text = userProfile.fullHandle
            profileHandleIcon.setImageDrawable(
              resources.getDrawable(R.drawable.ic_icon_game_controller, null))
            profileHandleContainer.visibility = View.VISIBLE
          }
          profileName.text = userProfile.profileName
          // The name is excluded because the whole item gets its own content description below.
          profileName.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
          // INVISIBLE keeps the lock's space reserved, unlike GONE.
          pinLock.visibility = if (userProfile.isProfilePinLocked) View.VISIBLE else View.INVISIBLE
        }
        ids[index] = profileView.id
        constraintLayout.addView(profileView)
        profileView.setOnClickListener {
          onProfileClicked(userProfile, it)
        }
        // The action phrase comes from localizedResources, so it follows the user's locale setting
        // rather than the device locale.
        AccessibilityUtils.modifyAccessibilityPhrases(profileView,
          null,
          localizedResources.getString(R.string.accessibility_profile_item_selection_action_phrase)
        )
        // This picks one of six strings: create-handle, no handle, or existing handle, each split
        // on pin lock. For example, a locked profile with an empty handle and isHandleRequired
        // true gets the create-handle-and-pinlock string. The arguments are the 1-based position,
        // list size, name and handle, so the second of four profiles gives 2 and 4. Formatting
        // uses requireContext(), not localizedResources.
        profileView.contentDescription = StringFormatter.format(when {
          userProfile.fullHandle.isNullOrEmpty() && userProfile.handleConfiguration?.isHandleRequired == true -> {
            if (userProfile.isProfilePinLocked) {
              R.string.accessibility_unselected_profile_item_with_create_handle_and_pinlock
            } else {
              R.string.accessibility_unselected_profile_item_with_create_handle
            }
          }
          userProfile.fullHandle.isNullOrEmpty() -> {
            if (userProfile.isProfilePinLocked) {
              R.string.accessibility_unselected_profile_item_with_pinlock
            } else {
              R.string.accessibility_unselected_profile_item
            }
          }
          else -> {
            if (userProfile.isProfilePinLocked) {
              R.string.accessibility_unselected_profile_item_with_handle_and_pinlock
            } else {
              R.string.accessibility_unselected_profile_item_with_handle
            }
          }
        }, requireContext(),
          decodeString("") to (index + 1).toString(),
          decodeString("") to profileList.size.toString(),
          decodeString("") to userProfile.profileName,
          decodeString("") to userProfile.fullHandle)
      }
      flow.referencedIds = ids
    }
  }

  fun showProgress(showProgress: Boolean) {
    // The content and the spinner are toggled in opposite directions, so only one of them is
    // visible.
    binding!!.constraintLayoutRoot.visibility = if (showProgress) View.GONE else View.VISIBLE
    loadingView?.visibility = if (showProgress) View.VISIBLE else View.GONE
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  /**
   *  Logs selected profile entry and attempts to select it via [viewModel].
   *  @param profile - selected profile model;
   *  @param view - the profile view that was selected.
   */
  private fun onProfileClicked(profile: UserProfile, view: View) {
    Log.debug(TAG, "${decodeString("")}${profile.profileName}:${profile.isProfilePinLocked}")
    // The selection session is opened and closed back to back before the view model is asked to
    // select.
    val selectProfileSessionId = Logger.startSession(SelectProfileCommand())
    Logger.endSession(selectProfileSessionId)
    viewModel?.selectProfile(profile)
  }

  companion object {

    const val TAG = ""

    @JvmField
    var decodeTable: CharArray? = null

    fun newInstance(): ProfilesGateFragment {
      return ProfilesGateFragment()
    }

    /**
     *  Decodes [s] by XOR-ing each char with a generated key table.
     */
    @JvmStatic
    fun decodeString(s: String): String {
      // Each entry comes from the previous key mixed with its index and reduced mod 63, so every
      // entry lies in 0..62.
      if (decodeTable == null) {
        val newTable = CharArray(32767)
        decodeTable = newTable
        var key = 3
        for (i in 0 until 32767) {
          key = (key + (key xor i) + 97) % 63
          newTable[i] = key.toChar()
        }
      }
      val table = decodeTable!!
      val result = CharArray(s.length)
      val chars = s.toCharArray()
      // Char i is XOR-ed with table entry i, so the output has the input's length, and decoding
      // the output again returns the input.
      for (i in s.indices) {
        result[i] = (chars[i].code xor table[i].code).toChar()
      }
      return String(result)
    }
  }
}
