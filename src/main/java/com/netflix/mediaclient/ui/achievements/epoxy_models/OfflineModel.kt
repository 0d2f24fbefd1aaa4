package com.netflix.mediaclient.ui.achievements.epoxy_models

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.netflix.nfgsdk.R

/**
 * Offline notice shown at the start of the achievements list.
 */
@EpoxyModelClass
internal abstract class OfflineModel : EpoxyModel<View>() {
    override fun getDefaultLayout(): Int = R.layout.achievement_offline
}
