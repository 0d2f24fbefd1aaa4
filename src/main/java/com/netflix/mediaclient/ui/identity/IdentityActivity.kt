/*
 * Hosts IdentityFragment for creating or editing the player's public handle, and is launched for a
 * result through startIdentityCreationActivity. The launch intent carries a creation flag and the
 * name of the origin AppView, which uiScreen and origination read back. Network changes are passed
 * on to the fragment, found by its tag.
 */
package com.netflix.mediaclient.ui.identity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.nfgsdk.R

class IdentityActivity: SdkBaseActivity() {
    override val netflixActivityName = NetflixActivityStateManager.NetflixActivityName.IdentityActivity
    override val origination: AppView? get() {
        // The stored name becomes an AppView through valueOf, which throws for a name outside the
        // enum; a missing extra gives null.
        return intent?.getStringExtra(IdentityViewModel.UsU(""))?.let {
            AppView.valueOf(it)
        }
    }

    override val uiScreen: AppView
        get() {
            val isCreate = intent?.getBooleanExtra(IdentityViewModel.UsU(""), false) == true

            return if (isCreate) AppView.createPublicHandle else AppView.editPublicHandle
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.identity_activity)
        // This runs on first creation only, because after recreation the fragment manager restores
        // the fragment itself. commitNow makes the fragment findable by tag at once.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, IdentityFragment.newInstance(), IdentityViewModel.UsU(""))
                .commitNow()
        }
    }

    override fun onNetworkChange() {
        super.onNetworkChange()

        val fragment = supportFragmentManager.findFragmentByTag(IdentityViewModel.UsU("")) as? IdentityFragment
        fragment?.onNetworkChange()
    }

    companion object {
        const val REQUEST_CODE = 1001

        fun startIdentityCreationActivity(activity: Activity, isCreation: Boolean, identityOrigin: AppView) {
            val intent = Intent(activity, IdentityActivity::class.java).apply {
                putExtra(IdentityViewModel.UsU(""), isCreation)
                putExtra(IdentityViewModel.UsU(""), identityOrigin.name)
            }
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
