/*
 * An overlay that shows the player's avatar and, if asked, a welcome greeting, sliding in from
 * above and back out again. Construction inflates the layout, raises the view's elevation, starts
 * it hidden, and works out the off-screen offset. expand jumps the view to that offset and
 * animates it back to the translationY it had when called, with an overshoot. collapse slides it
 * up by its own height with an anticipate curve, then hides it and runs the caller's callback. The
 * greeting and avatar only hold the profile's text and image once userAgent has been set with a
 * current profile.
 */
package com.netflix.mediaclient.ui.game

import android.content.Context
import android.content.res.Resources
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.ThreadUtils
import com.netflix.nfgsdk.R
import databinding.GamesMenuViewBinding
import locale.configurationLocaleResourcesContext

class GamesMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    var avatar: ImageView
    private val root: ConstraintLayout
    private val welcomeText: TextView

    /**
     * Start offset for expand, 100dp above the resting position, cut to whole pixels; for example,
     * a density of 2.0 gives -200f.
     */
    private val hiddenTranslationY: Float

    companion object {
        const val INTERPOLATOR_ANIMATION_TENSION = 2.0f
        const val ANIMATE_COLLAPSE_TIME_MS = 3000L
        const val TAG = ""

        /**
         * Used as collapse's end action: the view is set to GONE before the callback runs, so it
         * takes no layout space by then.
         */
        private fun hideAndRunCallback(view: GamesMenuView, callback: () -> Unit) {
            view.visibility = View.GONE
            callback()
        }

        /**
         * Posted by expand to hide only the greeting after ANIMATE_COLLAPSE_TIME_MS, leaving the
         * avatar and panel visible.
         */
        private fun hideWelcomeText(view: GamesMenuView) {
            view.welcomeText.visibility = View.GONE
        }
    }

    init {
        // Inflated without a parent, so the binding's root is attached as a child by the addView
        // at the end of init.
        val binding = GamesMenuViewBinding.inflate(LayoutInflater.from(context))
        id = R.id.netflix_menu_view

        // Clip the avatar image to its outline
        avatar = binding.avatar
        avatar.clipToOutline = true
        root = binding.container
        welcomeText = binding.welcomeText

        // Elevation of 5dp, cut to whole pixels by toInt; for example, a density of 2.75 gives
        // 13.75, stored as 13f.
        translationZ = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 5f,
            Resources.getSystem().displayMetrics
        ).toInt().toFloat()

        // The view stays hidden until expand is called.
        visibility = View.GONE

        hiddenTranslationY = -TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 100f,
            Resources.getSystem().displayMetrics
        ).toInt().toFloat()

        addView(binding.root)
    }

    fun expand(showWelcomeMessage: Boolean = false, animate: Boolean = true) {
        // Start from the hidden position and animate back to the current one
        val targetAnimationY = translationY
        translationY = hiddenTranslationY
        visibility = View.VISIBLE
        avatar.visibility = View.VISIBLE
        if(showWelcomeMessage) {
            welcomeText.visibility = View.VISIBLE
            // After 3000 ms the greeting alone is hidden, while the rest stays on screen.
            postDelayed({hideWelcomeText(this)}, ANIMATE_COLLAPSE_TIME_MS)
        } else {
            welcomeText.visibility = View.GONE
        }
        // Cancelling stops a collapse in progress, and a cancelled ViewPropertyAnimator does not
        // run its withEndAction, so the view is not hidden again right after being shown.
        animate().cancel()
        animate()
            .translationY(targetAnimationY)
            .setInterpolator(OvershootInterpolator(INTERPOLATOR_ANIMATION_TENSION))
            .setDuration(if (animate) 300L else 0L)
            .start()
    }

    fun collapse(onAnimationEnd: () -> Unit) {
        animate().cancel()
        animate()
            .translationY(height * -1.0f)
            .setInterpolator(AnticipateInterpolator(INTERPOLATOR_ANIMATION_TENSION))
            .setDuration(300)
            .withEndAction {
                hideAndRunCallback(this, onAnimationEnd)
            }
            .start()
    }

    var userAgent: UserAgent? = null
        set(userAgent){
            field = userAgent

            // A null agent is stored, but the avatar and greeting keep whatever they last showed.
            if(userAgent != null){

                if(userAgent.isUserLoggedIn){
                    userAgent.currentProfileGuid
                }

                val userProfile = userAgent.currentProfile

                if(userProfile != null){
                    try {
                        // With an invalid context only a debug line is logged, and no image or
                        // text is loaded.
                        if(ThreadUtils.isContextInvalid(context)) {
                            Log.debug(GameMenuButtonManager.decryptString(""), GameMenuButtonManager.decryptString(""))
                        }else{
                            context?.let {
                                Glide.with(it)
                                    .load(userProfile.avatarUrl)
                                    .into(avatar)

                                // If the user hasn't set their handle use their profileName instead
                                val handle = userProfile.fullHandle?.takeIf { it.isNotBlank() } ?: userProfile.profileName
                                // The welcome_header string is formatted with the handle and
                                // parsed as legacy HTML, so markup in the string is rendered.
                                welcomeText.text = Html.fromHtml(
                                    it.configurationLocaleResourcesContext.resources.getString(
                                        R.string.welcome_header, handle),
                                    Html.FROM_HTML_MODE_LEGACY)
                                // The container's accessibility description mirrors the greeting
                                // text.
                                root.contentDescription = welcomeText.text
                            }
                        }
                    }catch(e: Exception){
                        // Any exception from loading or formatting is logged and dropped, and the
                        // previous avatar and text stay in place.
                        Log.error(GameMenuButtonManager.decryptString(""), GameMenuButtonManager.decryptString("") + e)
                    }
                }
            }
        }

}
