package com.netflix.nfgsdk.databinding

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import com.netflix.mediaclient.ui.profiles_gate.ProfileView
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import viewbinding.AboutDeviceBinding
import viewbinding.AchievementCountGroupBinding

/** Views of the layout menu_fragment. */
class MenuFragmentBinding(
    val rootView: View,
    val aboutDevice: AboutDeviceBinding,
    val accountSettings: NetflixTextButton,
    val achievementCountGroup: AchievementCountGroupBinding,
    val closeButton: NetflixImageView,
    val communityGuidelinesSettings: NetflixTextButton,
    val gameDiscoveryPage: ComposeView,
    val helpSettings: NetflixTextButton,
    val manageGameHandleButton: NetflixTextButton,
    val menuLayout: View,
    val menuItemsContainer: ConstraintLayout,
    val profileView: ProfileView,
    val signOutSetting: NetflixTextButton,
    val switchProfileButton: NetflixTextButton,
)
