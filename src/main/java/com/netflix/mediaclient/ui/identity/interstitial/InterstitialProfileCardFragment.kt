/*
 * Shows one profile card: the layout is inflated and bound by hand into
 * InterstitialProfileCardBinding, then filled from the arguments Bundle with an avatar image and a
 * profile name. newInstance writes those arguments under keys held in the companion object, and
 * onCreateView reads them back with the same keys. Both methods therefore depend on initKeys
 * having run, which the companion's init block does on first use. The binding exists only between
 * onCreateView and onDestroyView, and onResume relies on it being set when it sends an
 * accessibility focus event to the title.
 */
package com.netflix.mediaclient.ui.identity.interstitial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.R
import j2.InterstitialProfileCardBinding
import databinding.ProfileBinding

class InterstitialProfileCardFragment : Fragment() {
    /**
     * Non-null only while the view exists; the !! reads in onCreateView and onResume assume that
     * window.
     */
    private var binding: InterstitialProfileCardBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.interstitial_profile_card, container, false)

        // Binds the views by hand; a missing required view throws with its resource name.
        val profileView = ViewBindings.findChildViewById<View>(root, R.id.profile)
            ?: throw NullPointerException(UPe("") + root.resources.getResourceName(R.id.profile))
        val avatarView = ViewBindings.findChildViewById<NetflixImageView>(profileView, R.id.avatar)
            ?: throw NullPointerException(UPe("") + profileView.resources.getResourceName(R.id.avatar))
        val profileNameView = ViewBindings.findChildViewById<NetflixTextView>(profileView, R.id.profile_name)
            ?: throw NullPointerException(UPe("") + profileView.resources.getResourceName(R.id.profile_name))
        // The cast assumes the profile view's root is a ConstraintLayout; any other type throws
        // ClassCastException.
        val profileBinding = ProfileBinding(profileView as ConstraintLayout, avatarView, profileNameView)
        ViewBindings.findChildViewById<NetflixTextView>(root, R.id.profile_card_subtitle)
        val titleView = ViewBindings.findChildViewById<NetflixTextView>(root, R.id.profile_card_title)
            ?: throw NullPointerException(UPe("") + root.resources.getResourceName(R.id.profile_card_title))
        ViewBindings.findChildViewById<Guideline>(root, R.id.separator)

        // The same holds for root: the layout's top view must be a NestedScrollView.
        binding = InterstitialProfileCardBinding(root as NestedScrollView, profileBinding, titleView)

        // With no arguments Bundle both values are null, so a fragment built without newInstance
        // shows the placeholder and an empty name.
        val avatarUrl = arguments?.getString(avatarUrlKey)
        val profileName = arguments?.getString(profileNameKey)

        // When the fragment is not attached to an activity, no image request is made at all; the
        // same placeholder drawable is passed for both of showImage's drawable arguments.
        activity?.let {
            val placeholder = AppCompatResources.getDrawable(it, R.drawable.super_gal)
            binding!!.profile.avatar.showImage(avatarUrl, placeholder, placeholder)
        }
        // A missing name is shown as empty text.
        binding!!.profile.profileName.text = profileName ?: ""

        return binding!!.root
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first, so returning to the card moves accessibility
        // focus to the title again.
        binding!!.profileCardTitle.sendAccessibilityEvent(TYPE_VIEW_FOCUSED)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the fragment holds no views after they are destroyed; onResume without a new
        // onCreateView would then throw on the !!.
        binding = null
    }

    companion object {
        const val TAG = ""

        @JvmField
        var decodeTable: CharArray? = null

        /**
         * Set by initKeys before any use, because the companion's init block runs when the
         * companion is first accessed; reading either key before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var avatarUrlKey: String
        lateinit var profileNameKey: String

        init {
            initKeys(false)
        }

        /**
         * With isReinit true, it first runs the false path and then assigns both keys again, so
         * either way both keys end up set from UPe.
         */
        fun initKeys(isReinit: Boolean): Unit {
            if (isReinit) initKeys(false)

            avatarUrlKey = UPe("")
            profileNameKey = UPe("")
        }

        // Reverses the XOR obfuscation applied to string literals.
        @JvmStatic
        fun UPe(text: String): String {
            // The table is built once on the first call and kept in decodeTable; each entry comes
            // from the previous key and the index, reduced modulo 63, so every entry lies in
            // 0..62.
            if (decodeTable == null) {
                decodeTable = CharArray(32767)
                var key = 3
                for (i in 0 until 32767) {
                    key = (key + (key xor i) + 22) % 63
                    decodeTable!![i] = key.toChar()
                }
            }
            val result = CharArray(text.length)
            val chars = text.toCharArray()
            // Each char is XORed with the table entry at its own index, so applying the call to
            // its own output gives back the input; text longer than 32767 chars would index past
            // the table.
            for (i in 0 until text.length) {
                result[i] = (chars[i].code xor decodeTable!![i].code).toChar()
            }
            return String(result)
        }

        /**
         * The keys must match those read in onCreateView; null values are stored as null and read
         * back as null.
         */
        fun newInstance(
            avatarUrl: String?,
            profileName: String?
        ): InterstitialProfileCardFragment {
            val fragment = InterstitialProfileCardFragment()
            fragment.arguments = Bundle().apply {
                putString(avatarUrlKey, avatarUrl)
                putString(profileNameKey, profileName)
            }

            return fragment
        }
    }
}
