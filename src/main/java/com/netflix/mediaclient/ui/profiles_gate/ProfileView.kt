/*
 * Wraps an inflated profile layout in a FrameLayout and exposes its avatar, name, handle, handle
 * icon, handle container and pin-lock views as public fields, so callers fill the tile through
 * these fields after construction.
 */
package com.netflix.mediaclient.ui.profiles_gate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.mediaclient.ui.widget.NetflixTextView
import databinding.ProfileBinding

class ProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These lateinit fields are all assigned in init, so they are set once the constructor
     * returns.
     */
    lateinit var avatar: NetflixImageView
    lateinit var pinLock: NetflixImageView
    lateinit var profileHandle: NetflixTextView
    lateinit var profileHandleContainer: LinearLayout
    lateinit var profileHandleIcon: NetflixImageView
    lateinit var profileName: NetflixTextView

    init {
        // Inflated without a parent, so the root is not attached until addView below.
        val binding = ProfileBinding.inflate(LayoutInflater.from(context))
        avatar = binding.avatar
        profileName = binding.profileName
        profileHandle = binding.profileHandle
        profileHandleContainer = binding.profileHandleContainer
        profileHandleIcon = binding.profileHandleIcon
        pinLock = binding.pinLock
        addView(binding.root)
    }

    // Announced to accessibility services as a button.
    override fun getAccessibilityClassName(): CharSequence = Button::class.java.name
}
