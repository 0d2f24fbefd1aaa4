/*
 * Turns Netflix access button activity into analytics events: each method builds one event object
 * and passes it straight to Logger.logEvent, with no state kept between calls. The show and hide
 * requests read the play session id from NetflixPlatformProvider at call time, while the error
 * method takes the session id from its caller. The presented and selected events both use the same
 * AppView.
 */
package com.netflix.mediaclient.ui.impl

import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.Presented
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.event.discrete.game.mobile.NetflixAccessButtonRequest
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.service.NetflixPlatformProvider

object SdkUICLImpl : SdkUICL {

    /**
     * Differs from the hide method only in the command value it sends.
     */
    override fun logShowNetflixAccessButtonApi() {
        Logger.logEvent(
            NetflixAccessButtonRequest(
                CommandValue.ShowCommand,
                NetflixPlatformProvider.gamePlaySessionId,
            )
        )
    }

    override fun logHideNetflixAccessButtonApi() {
        Logger.logEvent(
            NetflixAccessButtonRequest(
                CommandValue.HideCommand,
                NetflixPlatformProvider.gamePlaySessionId,
            )
        )
    }

    /**
     * Only the message is filled in on ErrorDetails; gamePlaySessionId may be null and is passed
     * through unchanged.
     */
    override fun logNetflixAccessButtonApiError(message: String, gamePlaySessionId: String?) {
        Logger.logEvent(
            ErrorOccurred(
                null,
                ErrorType.netflixAccessButtonApi,
                ErrorDetails(
                    message, null, false, null, null
                ),
                gamePlaySessionId
            )
        )
    }

    override fun logNetflixAccessButtonPresented() {
        Logger.logEvent(
            Presented(
                AppView.gameNetflixAccessButton,
                false,
                null,
            )
        )
    }

    /**
     * Logs the selection with the account menu command, tied to the same app view as the presented
     * event.
     */
    override fun logNetflixAccessButtonSelected() {
        Logger.logEvent(
            Selected(
                AppView.gameNetflixAccessButton,
                null,
                CommandValue.ViewAccountMenuCommand,
                null,
            )
        )
    }
}
