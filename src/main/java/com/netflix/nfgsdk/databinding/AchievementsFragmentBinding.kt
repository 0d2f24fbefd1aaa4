package com.netflix.nfgsdk.databinding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.mediaclient.ui.widget.NetflixTextView
import titles.ListTitleBinding

/** Views of the layout achievements_fragment; the nullable ones are in only some of its forms. */
class AchievementsFragmentBinding(
    val root: NestedScrollView,
    val achievementCount: NetflixTextView,
    val allAchievementsRecyclerView: EpoxyRecyclerView?,
    val backButton: NetflixImageView,
    val listTitleLocked: ListTitleBinding?,
    val listTitleUnlocked: ListTitleBinding?,
    val lockedAchievementsRecyclerView: EpoxyRecyclerView?,
    val offlineGroup: LinearLayout?,
    val sublistTitlesContainer: FrameLayout?,
    val unlockedAchievementsRecyclerView: EpoxyRecyclerView?,
)
