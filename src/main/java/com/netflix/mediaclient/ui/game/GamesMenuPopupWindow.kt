/*
 * A popup window that builds its content from the stored user agent: only a logged-in user gets a
 * clickable menu-button view. That view reports the click through onMenuButtonClicked and opens
 * the menu settings screen. show stores the agent before handing off to the base class, and
 * showAtLocation fires onShowPopupDialog once content exists. The shared expandOnShow flag lets
 * only the first button after a reset expand.
 */
package com.netflix.mediaclient.ui.game

import android.app.Activity
import android.content.Context
import android.view.View
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.common.NetflixPopupWindow
import com.netflix.mediaclient.ui.menu.MenuActivity

internal class GamesMenuPopupWindow(
    context: Context,
    val onShowPopupDialog: () -> Unit,
    val onMenuButtonClicked: () -> Unit
) : NetflixPopupWindow(context) {
    private var userAgent: UserAgent? = null

    /**
     * The click listener is cleared first, so a tap during the collapse cannot open the menu;
     * content that is not a GamesMenuView gets a plain base hide.
     */
    fun hide(animate: Boolean = true) {
        (contentView as? GamesMenuView)?.let { popupWindowView ->
            popupWindowView.setOnClickListener(null)
            if (animate) {
                popupWindowView.collapse { super.hide() }
            } else {
                super.hide()
            }
        } ?: super.hide()
    }

    fun show(userAgent: UserAgent?, activity: Activity, location: Int) {
        // updateContentView reads this field, so it is set before the popup is shown.
        this.userAgent = userAgent
        show(activity, location)
    }

    override fun showAtLocation(anchorView: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(anchorView, gravity, x, y)
        // A logged-out user gets no content view, so no presented event is reported.
        if (contentView != null) {
            onShowPopupDialog()
        }
    }

    override fun updateContentView(context: Context) {
        this.userAgent
            ?.let { userAgent ->
                if (userAgent.isUserLoggedIn) {
                    val gameMenuButtonView = GamesMenuView(context).apply {
                        this.userAgent = userAgent
                        setOnClickListener { view ->
                            onMenuButtonClicked()
                            MenuActivity.startMenuSettingsActivity(view.context)
                        }
                        expand(expandOnShow, !isShowing)
                        // Posted so the flag clears after this view has read it; later buttons
                        // then open without expanding until reset.
                        post { expandOnShow = false }
                    }
                    setContentView(gameMenuButtonView)
                }
            }
    }

    companion object {
        /**
         * Shared by all instances; GameMenuButtonManager.clearAll calls reset to set it back to
         * true.
         */
        var expandOnShow: Boolean = true

        fun reset() {
            expandOnShow = true
        }
    }
}
