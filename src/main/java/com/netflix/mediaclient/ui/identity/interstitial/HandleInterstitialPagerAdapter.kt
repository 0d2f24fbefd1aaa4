/*
 * Feeds the three interstitial cards to a ViewPager2 in a fixed order: the handles card, then the
 * profile card built from the avatar URL and profile name, then the games catalog card. A new
 * fragment is built each time the pager asks for a page.
 */
package com.netflix.mediaclient.ui.identity.interstitial

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HandleInterstitialPagerAdapter(
    fragment: InterstitialDialogFragment,
    private val avatarUrl: String?,
    private val profileName: String?
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> InterstitialHandlesCardFragment()
            1 -> InterstitialProfileCardFragment.newInstance(avatarUrl, profileName)
            2 -> InterstitialGamesCatalogCardFragment()
            else -> {
                throw Exception("$invalidPositionPrefix$position$invalidPositionSuffix")
            }
        }
    }

    override fun getItemCount(): Int {
        // This count must match the positions that createFragment handles, because any larger
        // count reaches the throwing branch.
        return 3
    }

    private companion object {
        val invalidPositionPrefix = InterstitialProfileCardFragment.UPe("")
        val invalidPositionSuffix = InterstitialProfileCardFragment.UPe("")
    }

}
