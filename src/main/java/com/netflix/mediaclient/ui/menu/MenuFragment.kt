/*
 * Builds the in-game settings menu: it inflates the layout, binds each view by id into a
 * MenuFragmentBinding, and connects it to a MenuSettingsViewModel shared with the host activity.
 * LiveData from the view model drives the screen. Profiles fill the profile header, the device
 * identifier fills the about section, and the achievement count fills its card. Navigation events
 * become dialogs, toasts, logged error events or activity launches in onNavigationEvent. Taps go
 * either to the view model or straight to other activities. A loading state dims the menu until
 * profile data arrives, and onCreateView must run before anything that reads binding, viewModel or
 * the two button fields.
 */
package com.netflix.mediaclient.ui.menu

import android.animation.LayoutTransition
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.netflix.games.discovery.cl.DiscoveryCl
import com.netflix.games.discovery.network.DiscoveryNetwork
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.ProfileHandleCheck
import com.netflix.mediaclient.service.user.UserLocaleAccessor
import com.netflix.mediaclient.ui.AccessibilityUtils
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.mediaclient.ui.identity.IdentityActivity
import com.netflix.mediaclient.ui.profiles_gate.ProfileView
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.mediaclient.ui.web_view.AccountWebViewActivity
import com.netflix.mediaclient.ui.web_view.ExternalLinkActivity
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.mediaclient.util.AutoLoginUrls
import com.netflix.mediaclient.util.DialogViewHelper
import com.netflix.mediaclient.util.GameLauncher
import com.netflix.mediaclient.util.NetworkUtils
import com.netflix.mediaclient.util.UserAgentProvider
import com.netflix.mediaclient.util.WebUrlBuilder
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.MenuFragmentBinding
import binding.MenuBinding
import di.ScopeProvider
import environment.EnvironmentResolver
import features.FeatureFlags
import logging.ArgsCompanionBase
import platform.PlatformContextHolder
import viewbinding.AboutDeviceBinding
import viewbinding.AchievementCountGroupBinding

/**
 * Finishes its host activity on close, on switching profile and on opening the profiles gate.
 * onNetworkChange, onActivityBackPressed and onHandleUpdated are public so code outside the
 * fragment can call them.
 */
class MenuFragment : NetflixFragment() {

    /**
     * Assigned from binding in onCreateView, together with signOutButton. onNetworkChange reads
     * both, so calling it before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var switchProfileButton: NetflixTextButton
    lateinit var signOutButton: NetflixTextButton
    /**
     * Scoped to the activity through ViewModelProvider(activity). A recreated view therefore gets
     * the same instance, along with its loaded game page and cached profiles.
     */
    lateinit var viewModel: MenuSettingsViewModel
    /**
     * Nullable because it comes from findViewById without a check. Every use goes through a safe
     * call.
     */
    var loadingView: ProgressBar? = null
    lateinit var binding: MenuFragmentBinding
    /**
     * Set in onPause and never cleared. The first onResume skips the refetch, which relies on the
     * fetch in onCreateView instead, and every resume after a pause fetches profiles again.
     */
    var paused: Boolean = false

    /**
     * These repositories and loggers are built when the fragment is constructed and handed to the
     * view-model factory. The factory only runs when the activity has no MenuSettingsViewModel
     * yet.
     */
    val achievementsRepo = ScopeProvider.provide()
    val discoveryRepo = DiscoveryRepo(DiscoveryNetwork { EnvironmentResolver.backendUrl() })
    /**
     * Used by openAchievements to log the tap before the achievements screen starts.
     */
    val menuLogger = MenuCL(NetflixPlatformProvider.gamePlaySessionId)
    val discoveryCl = DiscoveryCl(NetflixPlatformProvider.gamePlaySessionId)
    // The image view holds its render listener weakly: the fragment keeps it
    private val avatarRenderListener = MenuFragmentRenderCompletionListener(this)

    /**
     * Binds every view by hand, obtains the activity-scoped view model, and registers observers
     * and click listeners. It then starts the profile, ESN, achievement and game-page loads and
     * sets the initial network-dependent button state.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with attachToRoot false. The fragment framework attaches the returned root
        // itself.
        val view = inflater.inflate(R.layout.menu_fragment, container, false)

        // Each required lookup throws the NullPointerException built by missingViewError, naming
        // the missing resource. A layout lacking one of these ids therefore fails here, while the
        // view is being created.
        val aboutDeviceView =
            ViewBindings.findChildViewById<View>(view, R.id.aboutDevice)
                ?: throw missingViewError(view, R.id.aboutDevice)
        val deviceEsn =
            ViewBindings.findChildViewById<NetflixTextView>(aboutDeviceView, R.id.deviceEsn)
                ?: throw missingViewError(aboutDeviceView, R.id.deviceEsn)
        val gameAppVersion =
            ViewBindings.findChildViewById<NetflixTextView>(aboutDeviceView, R.id.gameAppVersion)
                ?: throw missingViewError(aboutDeviceView, R.id.gameAppVersion)
        val ngpUserVer =
            ViewBindings.findChildViewById<NetflixTextView>(aboutDeviceView, R.id.ngpUserVer)
                ?: throw missingViewError(aboutDeviceView, R.id.ngpUserVer)
        // The aboutDevice root must be a ConstraintLayout, otherwise this cast throws
        // ClassCastException.
        val aboutDevice =
            AboutDeviceBinding(aboutDeviceView as ConstraintLayout, deviceEsn, gameAppVersion, ngpUserVer)
        val accountSettings =
            ViewBindings.findChildViewById<NetflixTextButton>(view, R.id.account_settings)
                ?: throw missingViewError(view, R.id.account_settings)
        val achievementCountGroupView =
            ViewBindings.findChildViewById<View>(view, R.id.achievement_count_group)
                ?: throw missingViewError(view, R.id.achievement_count_group)
        val achievementCount =
            ViewBindings.findChildViewById<NetflixTextView>(achievementCountGroupView, R.id.achievement_count)
                ?: throw missingViewError(achievementCountGroupView, R.id.achievement_count)
        // The card is passed both as the group binding's root and as its clickable group view, so
        // both fields refer to one view.
        val achievementCard = achievementCountGroupView as MaterialCardView
        val achievementCountGroup = AchievementCountGroupBinding(achievementCard, achievementCount, achievementCard)
        // Optional views, looked up but not kept
        ViewBindings.findChildViewById<Guideline>(view, R.id.centerGuideline)
        val closeButton =
            ViewBindings.findChildViewById<NetflixImageView>(view, R.id.closeButton)
                ?: throw missingViewError(view, R.id.closeButton)
        val communityGuidelinesSettings =
            ViewBindings.findChildViewById<NetflixTextButton>(view, R.id.community_guidelines_settings)
                ?: throw missingViewError(view, R.id.community_guidelines_settings)
        val gameDiscoveryPage =
            ViewBindings.findChildViewById<ComposeView>(view, R.id.game_discovery_page)
                ?: throw missingViewError(view, R.id.game_discovery_page)
        val helpSettings =
            ViewBindings.findChildViewById<NetflixTextButton>(view, R.id.help_settings)
                ?: throw missingViewError(view, R.id.help_settings)
        val manageGameHandleButton =
            ViewBindings.findChildViewById<NetflixTextButton>(view, R.id.manage_game_handle_button)
                ?: throw missingViewError(view, R.id.manage_game_handle_button)
        val menuItemsContainer =
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.menu_items_container)
                ?: throw missingViewError(view, R.id.menu_items_container)
        // The logo must exist in the layout, but nothing keeps a reference to it.
        ViewBindings.findChildViewById<NetflixImageView>(view, R.id.netflix_logo)
            ?: throw missingViewError(view, R.id.netflix_logo)
        val profileView =
            ViewBindings.findChildViewById<ProfileView>(view, R.id.profile_view)
                ?: throw missingViewError(view, R.id.profile_view)
        ViewBindings.findChildViewById<NestedScrollView>(view, R.id.scrollView)
        val signOutSetting =
            ViewBindings.findChildViewById<NetflixTextButton>(view, R.id.signOutSetting)
                ?: throw missingViewError(view, R.id.signOutSetting)
        val switchProfile =
            ViewBindings.findChildViewById<NetflixTextButton>(view, R.id.switch_profile_button)
                ?: throw missingViewError(view, R.id.switch_profile_button)
        // The inflated root is passed in two positions. The binding's rootView and another field,
        // the layout that show/hideLoadingScreen dim, therefore refer to the same view.
        binding =
            MenuFragmentBinding(
                view,
                aboutDevice,
                accountSettings,
                achievementCountGroup,
                closeButton,
                communityGuidelinesSettings,
                gameDiscoveryPage,
                helpSettings,
                manageGameHandleButton,
                view,
                menuItemsContainer,
                profileView,
                signOutSetting,
                switchProfile
            )

        loadingView = view.findViewById(R.id.loading_view)

        // Requires an attached activity: viewModel is only assigned inside this block and is read
        // right after it.
        activity?.let { activity ->
            viewModel =
                ViewModelProvider(
                    activity,
                    MenuSettingsViewModelFactory(
                        achievementsRepo,
                        discoveryRepo,
                        discoveryCl
                    )
                )[MenuSettingsViewModel::class.java]
        }

        /*
         * Set up state change handlers on the UI
         */
        viewModel.profiles.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                val context = binding.rootView.context
                val locale = UserLocaleAccessor.getInstance(context).getUserLocale().locale

                // Copies the current configuration so that setLocale changes only the copy, not
                // the fragment's live configuration.
                val configuration = Configuration(resources.configuration)
                configuration.setLocale(locale)

                val resources = context.createConfigurationContext(configuration).resources

                viewModel.currentProfile?.let { currentProfile ->
                    // Update the current profile view
                    binding.profileView.apply {
                        avatar.showImage(
                            currentProfile.avatarUrl,
                            renderCompletionListener = avatarRenderListener,
                            onImageLoaded = { hideLoadingScreen() }
                        )
                        // Example: fullHandle null or "" gives the hint text and edit icon. In
                        // that case the container shows only when
                        // handleConfiguration.isHandleRequired is true; a null configuration hides
                        // it. A handle such as "name#123" is shown with the controller icon, and
                        // the container is always visible.
                        if (currentProfile.fullHandle.isNullOrEmpty()) {
                            contentDescription =
                                resources.getString(
                                    R.string.accessibility_select_profile_formatter,
                                    currentProfile.profileName
                                )
                            profileHandle.text = getText(R.string.game_handle_hint)
                            profileHandleIcon.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    this.resources,
                                    R.drawable.ic_icon_edit,
                                    null
                                )
                            )
                            profileHandleContainer.visibility =
                                if (currentProfile.handleConfiguration?.isHandleRequired == true) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                        } else {
                            contentDescription =
                                resources.getString(
                                    R.string.accessibility_select_profile_with_handle_formatter,
                                    currentProfile.profileName,
                                    currentProfile.fullHandle
                                )
                            profileHandle.text = currentProfile.fullHandle
                            profileHandleIcon.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    this.resources,
                                    R.drawable.ic_icon_game_controller,
                                    null
                                )
                            )
                            profileHandleContainer.visibility = View.VISIBLE
                        }
                        profileName.text = currentProfile.profileName
                        // The content description set above already contains the profile name.
                        // Excluding the name view keeps accessibility services from reading the
                        // name a second time.
                        profileName.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO
                        pinLock.visibility =
                            if (currentProfile.isProfilePinLocked) View.VISIBLE else View.GONE
                    }

                    // The label matches the branch above: create when there is no handle, manage
                    // when there is one.
                    binding.manageGameHandleButton.text =
                        if (currentProfile.fullHandle.isNullOrEmpty()) {
                            getText(R.string.menu_create_game_handle_button)
                        } else {
                            getText(R.string.menu_manage_game_handle_button)
                        }
                }
            }
            // Runs for null results as well, so any emission of profiles, even an empty one, ends
            // the loading state.
            hideLoadingScreen()
        }

        // Both calls go to the view model, and results come back through the profiles observer
        // above. Only the first is repeated on resume.
        fetchProfilesList()
        refreshProfilesListAsync()

        // Observes with the fragment itself as lifecycle owner rather than viewLifecycleOwner.
        // Null events are skipped and each non-null event goes to onNavigationEvent.
        viewModel.navigateTo.observe(this, Observer { it?.let(::onNavigationEvent) })

        // Shows the host app's launcher icon on the close button. If the activity, package info or
        // application info is null, the image from the layout stays.
        val packageName = activity?.packageName
        if (packageName != null) {
            val packageInfo =
                activity
                    ?.packageManager
                    ?.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            packageInfo
                ?.applicationInfo
                ?.icon
                ?.let { iconId ->
                    binding.closeButton.setImageResource(iconId)
                }
        }

        binding.manageGameHandleButton.setOnClickListener {
            openIdentityCreation(this@MenuFragment, it)
        }

        switchProfileButton = binding.switchProfileButton

        switchProfileButton.setOnClickListener {
            openProfilesGate(this@MenuFragment, it)
        }

        // The close button routes through onSwitchProfile, which may open the profiles gate before
        // it finishes the activity.
        binding.closeButton.setOnClickListener { onSwitchProfile(this@MenuFragment, it) }

        binding.communityGuidelinesSettings.setOnClickListener {
            openCommunityGuidelines(it)
        }

        binding.accountSettings.setOnClickListener {
            openAccountSettings(it)
        }

        binding.helpSettings.setOnClickListener {
            openHelp(it)
        }

        signOutButton = binding.signOutSetting

        signOutButton.setOnClickListener {
            showLogoutDialog(it)
        }

        // The fetch can run before the observer is added: LiveData hands the latest value to a new
        // observer once the view lifecycle is started.
        viewModel.fetchEsn()
        viewModel.esn.observe(viewLifecycleOwner) { esn ->
            binding.aboutDevice.deviceEsn.text = getString(R.string.label_help_esn, esn)
        }
        // A long press on the SDK version reveals the hidden ESN and app-version lines.
        // showDebugInfo returns true, so the press is consumed.
        binding.aboutDevice.ngpUserVer.setOnLongClickListener {
            showDebugInfo(it)
        }
        binding.aboutDevice.ngpUserVer.text = getString(R.string.label_help_sdk_version, viewModel.getNgpVersion())
        activity?.let {
            binding.aboutDevice.gameAppVersion.text =
                it.getString(
                    R.string.label_help_game_app_version,
                    viewModel.getGameAppVersion(it.applicationContext)
                )
        }

        // With the flag off, the achievements card gets no click handling, no count observer and
        // no count fetch.
        if (FeatureFlags.instance.isAchievementsEnabled()) {
            AccessibilityUtils.setAccessibilityRoleDescription(
                binding.achievementCountGroup.achievementCountGroup,
                AccessibilityUtils.RoleDescription.BUTTON
            )
            binding.achievementCountGroup.achievementCountGroup.setOnClickListener {
                openAchievements(it)
            }

            val achievementCountGroupBinding = binding.achievementCountGroup
            // distinctUntilChanged drops repeated equal counts. For example, 5 then 5 reaches the
            // handler once, while 5 then 6 reaches it twice.
            Transformations.distinctUntilChanged(viewModel.achievementCount)
                .observe(
                    viewLifecycleOwner,
                    Observer(MenuFragmentAchievementCountHandler(
                        MenuBinding(achievementCountGroupBinding.achievementCountGroup, achievementCountGroupBinding.achievementCount),
                        this
                    ))
                )

            viewModel.fetchAchievementCount()
        }

        // Animates size changes inside the container. This needs the container to already have a
        // LayoutTransition, such as one from animateLayoutChanges in the layout; otherwise
        // layoutTransition is null here.
        binding.menuItemsContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        // Initial content view setup
        binding.gameDiscoveryPage.setContent {
            // The compose page reads state from the view model and sends clicks, load-more
            // requests and impressions back to it as method references.
            GamePage(
                state = viewModel.gamePageState,
                onCardClick = viewModel::onGameClicked,
                onLoadMore = viewModel::fetchMoreGamesForSection,
                onImpression = viewModel::onGameImpression,
            )
        }
        // Fetches only from the INITIAL state. A recreated view reuses the page the
        // activity-scoped view model has already loaded or is loading.
        if (viewModel.gamePageState.value.pageLoadingState == LoadingState.INITIAL) {
            viewModel.fetchGamePage()
        }

        // Sets the starting state, and onNetworkChange repeats the same check later. Sign-out and
        // profile switching are disabled while offline.
        val isNetworkConnected = NetworkUtils.isConnected(activity)
        signOutButton.isEnabled = isNetworkConnected
        switchProfileButton.isEnabled = isNetworkConnected
        return binding.rootView
    }

    /**
     * The exception message is a fixed prefix followed by getResourceName, which has the form
     * package:type/entry.
     */
    private fun missingViewError(parent: View, id: Int): NullPointerException =
        NullPointerException(
            MenuSettingsViewModel.decodeString("") + parent.resources.getResourceName(id)
        )

    /**
     * Events not listed fall into else and are ignored.
     */
    private fun onNavigationEvent(event: MenuSettingsViewModel.Event) {
        when (event) {
            MenuSettingsViewModel.Event.Close -> {
                activity?.finish()
            }

            is MenuSettingsViewModel.Event.ShowProfileSwitchOfflineError -> {
                // Nothing is shown when the fragment has no context, but the spinner is still
                // hidden below. Styling is applied to the dialog's decor view after show, and only
                // when that view is a ViewGroup.
                context?.let { context ->
                    val dialog = AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                        .setTitle(resources.getText(R.string.error_offline_switch_profile_title))
                        .setMessage(resources.getText(R.string.error_offline_switch_profile_message))
                        .setPositiveButton(android.R.string.ok, null)
                        .create()

                    dialog.show()

                    dialog.window?.decorView?.let {
                        if (it is ViewGroup) {
                            DialogViewHelper.applyDialogStyle(it)
                        }
                    }

                    val errorMessage = MenuSettingsViewModel.decodeString("")
                    // Logged as a network error in which -3 serves as both the code and the name.
                    val errorCode = (-3).toString()
                    Logger.logEvent(
                        ErrorOccurred(
                            null,
                            ErrorType.network,
                            ErrorDetails(errorCode, errorCode, true, errorMessage, null),
                            NetflixPlatformProvider.gamePlaySessionId
                        )
                    )
                }
                // Only the spinner is hidden here; the menu layout keeps its current alpha and
                // enabled state.
                loadingView?.visibility = View.INVISIBLE
            }

            is MenuSettingsViewModel.Event.ShowLogoutError -> {
                // Logs the event message, shows a long toast, then reports an identity error. The
                // status code's numeric value becomes the code, its enum name the name, and a null
                // message becomes "".
                Log.error(
                    MenuSettingsViewModel.decodeString(""),
                    MenuSettingsViewModel.decodeString("") + event.message
                )
                Toast.makeText(
                    context,
                    resources.getText(R.string.nflx_logout_error),
                    Toast.LENGTH_LONG
                ).show()
                val status = event.status
                val errorMessage = status.message ?: ""
                val errorCode = status.getStatusCode().value.toString()
                val errorName = status.getStatusCode().name
                Logger.logEvent(
                    ErrorOccurred(
                        null,
                        ErrorType.identity,
                        ErrorDetails(errorCode, errorName, true, errorMessage, null),
                        NetflixPlatformProvider.gamePlaySessionId
                    )
                )
            }

            is MenuSettingsViewModel.Event.ShowRefreshProfilesError -> {
                // Ends the loading state, because the profiles observer may not fire after a
                // failed refresh.
                Log.error(MenuSettingsViewModel.decodeString(""), MenuSettingsViewModel.decodeString(""))
                Toast.makeText(
                    context,
                    resources.getText(R.string.error_no_network_message),
                    Toast.LENGTH_LONG
                ).show()
                hideLoadingScreen()
                val errorMessage = MenuSettingsViewModel.decodeString("")
                val errorCode = (-3).toString()
                Logger.logEvent(
                    ErrorOccurred(
                        null,
                        ErrorType.network,
                        ErrorDetails(errorCode, errorCode, true, errorMessage, null),
                        NetflixPlatformProvider.gamePlaySessionId
                    )
                )
            }

            is MenuSettingsViewModel.Event.ShowPinDialog -> {
                // The pin dialog is shown on the activity's fragment manager for the event
                // profile's guid. Nothing happens when detached.
                activity?.let {
                    ProfilePinDialogFragment.newInstance(event.profile.profileGuid)
                        .show(it.supportFragmentManager, MenuSettingsViewModel.decodeString(""))
                }
            }

            is MenuSettingsViewModel.Event.ShowHandleCreationFlow -> {
                // Starts in creation mode when the event profile has no handle (null or ""),
                // otherwise in manage mode.
                activity?.let {
                    IdentityActivity.startIdentityCreationActivity(
                        it,
                        event.profile.fullHandle.isNullOrEmpty(),
                        AppView.netflixGameMenu
                    )
                }
            }

            is MenuSettingsViewModel.Event.ShowInAppWebView -> {
                activity?.let {
                    AccountWebViewActivity.startActivity(it, event.url)
                }
            }

            MenuSettingsViewModel.Event.Loading -> {
                showLoadingScreen()
            }

            MenuSettingsViewModel.Event.ShowTokenError -> {
                // requireContext throws IllegalStateException if the fragment is detached when
                // this event arrives.
                Toast.makeText(requireContext(), R.string.inapp_webview_autologin_token_failure, Toast.LENGTH_SHORT).show()
            }

            is MenuSettingsViewModel.Event.OpenGameDetails -> {
                // Builds the details URI from fixed scheme, authority and path parts, then the
                // game id as a path segment and two query parameters. When no activity can handle
                // the intent, only a warning is logged and nothing opens.
                val activity = requireActivity()
                val uri = Uri.Builder()
                    .scheme(MenuSettingsViewModel.decodeString(""))
                    .authority(MenuSettingsViewModel.decodeString(""))
                    .appendPath(MenuSettingsViewModel.decodeString(""))
                    .appendPath(event.gameId.toString())
                    .appendQueryParameter(MenuSettingsViewModel.decodeString(""), event.sharedMetadataUUID)
                    .appendQueryParameter(MenuSettingsViewModel.decodeString(""), event.unifiedEntityId)
                    .build()
                val intent = Intent(MenuSettingsViewModel.decodeString(""), uri)
                try {
                    ContextCompat.startActivity(activity, intent, null)
                } catch (e: ActivityNotFoundException) {
                    Log.warn(
                        MenuSettingsViewModel.decodeString(""),
                        MenuSettingsViewModel.decodeString("") + e.message
                    )
                }
            }

            is MenuSettingsViewModel.Event.OpenGameOrInPlayStore -> {
                // Passes the package name and deeplink to GameLauncher, which decides between
                // opening the game and the store listing.
                GameLauncher.openGameOrPlayStore(
                    requireActivity(),
                    event.gamePackageName,
                    event.universalDeeplink
                )
            }

            else -> Unit
        }
    }

    /**
     * Rechecks connectivity and applies the result to both buttons. Valid only after onCreateView
     * has assigned them.
     */
    fun onNetworkChange() {
        val isNetworkConnected = NetworkUtils.isConnected(activity)
        signOutButton.isEnabled = isNetworkConnected
        switchProfileButton.isEnabled = isNetworkConnected
    }

    /**
     * The signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference. A failed logout comes back as a ShowLogoutError event.
     */
    private fun onLogoutConfirmed(dialog: DialogInterface, button: Int) {
        viewModel.logout()
    }

    /**
     * Logs the tap before starting the activity, so the event is recorded even if the start fails.
     */
    private fun openAchievements(view: View) {
        menuLogger.logAchievementsTapped()
        AchievementsActivity.startAchievementsActivity(requireActivity())
    }

    private fun openAccountSettings(view: View) {
        // One tap opens the settings once: the observer goes as soon as it has the device identifier.
        viewModel.esn.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(value: String) {
                viewModel.esn.removeObserver(this)
                // Runs the open-URL action with the account target; the device identifier itself
                // is not passed here.
                MenuFragmentOpenUrlAction(this@MenuFragment)(AutoLoginUrls.ACCOUNT_TARGET)
            }
        })
    }

    /**
     * Same launch as ShowHandleCreationFlow, but based on the current profile. A missing profile
     * counts as having no handle, so creation mode is used. The fragment and view parameters are
     * not read.
     */
    private fun openIdentityCreation(
        fragment: MenuFragment,
        view: View,
    ) {
        activity?.apply {
            val gameHandle = viewModel.currentProfile?.fullHandle
            IdentityActivity.startIdentityCreationActivity(
                /* activity = */ this,
                /* isCreation = */ gameHandle.isNullOrEmpty(),
                /* identityOrigin = */ AppView.netflixGameMenu
            )
        }
    }

    /**
     * Opens the profiles gate and finishes the host activity, so the menu is not left underneath
     * it. Does nothing when detached.
     */
    private fun openProfilesGate(
        fragment: MenuFragment,
        view: View,
    ) {
        val activity = this.activity ?: return
        startActivity(Intent(activity, ProfilesGateActivity::class.java))
        activity.finish()
    }

    /**
     * Builds the guidelines URL, then opens it with the current profile's ucid as the player id.
     * The SDK version is null without a client context, and the user agent is null when detached.
     */
    private fun openCommunityGuidelines(
        view: View,
    ) {
        val url =
            WebUrlBuilder.buildUrl(
                MenuSettingsViewModel.decodeString(""),
                null,
                null,
                false,
                PlatformContextHolder.getClientContext()?.getSdkVersion(),
                context?.let { UserAgentProvider.getUserAgent(it) },
                30
            )
        ExternalLinkActivity.startActivity(
            /* activity = */ requireActivity(),
            /* url = */ url,
            /* playerId = */ viewModel.currentProfile?.ucid,
            /* appView = */ AppView.communityGuideline
        )
    }

    /**
     * Same flow as openCommunityGuidelines, but with its own URL source and the help app view.
     */
    private fun openHelp(view: View) {
        val url =
            WebUrlBuilder.buildUrl(
                MenuSettingsViewModel.decodeString(""),
                null,
                null,
                false,
                PlatformContextHolder.getClientContext()?.getSdkVersion(),
                context?.let { UserAgentProvider.getUserAgent(it) },
                30
            )
        ExternalLinkActivity.startActivity(
            /* activity = */ requireActivity(),
            /* url = */ url,
            /* playerId = */ viewModel.currentProfile?.ucid,
            /* appView = */ AppView.help
        )
    }

    /**
     * Always finishes the activity. The profiles gate is started first only when a current profile
     * exists and ProfileHandleCheck requires the gate. For example, with no current profile the
     * menu simply closes.
     */
    private fun onSwitchProfile(
            fragment: MenuFragment,
            view: View,
    ) {
        val currentProfile = viewModel.currentProfile
        if (currentProfile != null && ProfileHandleCheck.shouldShowProfileGate(currentProfile)) {
            startActivity(Intent(activity, ProfilesGateActivity::class.java))
        }
        activity?.finish()
    }

    /**
     * Same gate check as onSwitchProfile, but it does not finish the activity.
     */
    fun onActivityBackPressed() {
        val currentProfile = viewModel.currentProfile
        if (currentProfile != null && ProfileHandleCheck.shouldShowProfileGate(currentProfile)) {
            startActivity(Intent(activity, ProfilesGateActivity::class.java))
        }
    }

    /**
     * Nothing hides these lines again; they stay visible until the view is recreated.
     */
    private fun showDebugInfo(
        view: View,
    ): Boolean {
        binding.aboutDevice.run {
            gameAppVersion.visibility = View.VISIBLE
            deviceEsn.visibility = View.VISIBLE
        }
        return true
    }

    /**
     * Uses refreshProfilesList rather than the async variant. The updated handle reaches the
     * header through the profiles observer.
     */
    fun onHandleUpdated() {
        viewModel.refreshProfilesList()
    }

    fun fetchProfilesList() {
        viewModel.fetchProfilesList()
    }

    fun refreshProfilesListAsync() {
        viewModel.refreshProfilesListAsync()
    }

    /**
     * Restores full opacity and enables the layout view. Android does not pass isEnabled down to a
     * ViewGroup's children, so the child buttons keep their own enabled state.
     */
    fun hideLoadingScreen() {
        binding.menuLayout.apply {
            alpha = 1F
            isEnabled = true
        }

        loadingView?.visibility = View.GONE
    }

    /**
     * Dims the menu to 40 percent opacity and shows the spinner. It stays this way until
     * hideLoadingScreen runs, from the profiles observer, an avatar load or a refresh error.
     */
    private fun showLoadingScreen() {
        binding.menuLayout.apply {
            alpha = 0.4F
            isEnabled = false
        }

        loadingView?.visibility = View.VISIBLE
    }

    /**
     * Cancel dismisses the dialog without any action. Confirm calls onLogoutConfirmed, which asks
     * the view model to log out.
     */
    private fun showLogoutDialog(view: View) {
        activity?.let {
            val dialog = AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                .setTitle(R.string.logout_confirmation_dialog_title)
                .setMessage(R.string.logout_confirmation_dialog_message)
                .setNegativeButton(R.string.label_cancel, null)
                .setPositiveButton(
                    R.string.logout_confirmation_dialog_cta,
                    ::onLogoutConfirmed
                )
                .create()

            dialog.show()

            dialog.window?.decorView?.let {
                if (it is ViewGroup) {
                    DialogViewHelper.applyDialogStyle(it)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()

        if (paused) {
            fetchProfilesList()
        }
    }

    /**
     * newInstance only calls the constructor; no arguments bundle is set.
     */
    companion object : ArgsCompanionBase(MenuSettingsViewModel.decodeString("")) {
        const val TAG: String = ""

        fun newInstance() = MenuFragment()
    }
}
