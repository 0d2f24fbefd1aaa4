/*
 * Turns the lifecycle calls of the SDK's activities into debug log lines. Nothing is stored
 * between calls, so no order of calls is checked.
 */
package com.netflix.mediaclient.ui

import android.app.Activity
import com.netflix.mediaclient.Log

/**
 * Tells the log how the SDK's own activities come and go, and where the game checks the player's access.
 */
object NetflixActivityStateManager {
    enum class NetflixActivityName {
        MenuActivity,
        AchievementsActivity,
        IdentityActivity,
        ProfilesGateActivity,
        SdkAuthActivity,
        SdkErrorActivity,
        ExternalLinkActivity
    }

    enum class State { CREATED, STARTED, STOPPED, FINISHED }

    private const val TAG = "NetflixActivityStateManager"

    @JvmStatic
    fun onNetflixActivityCreate(activity: NetflixActivity) = setState(activity.netflixActivityName, State.CREATED)

    @JvmStatic
    fun onNetflixActivityStart(activity: NetflixActivity) = setState(activity.netflixActivityName, State.STARTED)

    @JvmStatic
    fun onNetflixActivityStop(activity: NetflixActivity) = setState(activity.netflixActivityName, State.STOPPED)

    /**
     * Takes the name alone, so a finish can be logged without the activity object.
     */
    @JvmStatic
    fun onNetflixActivityExplicitFinish(name: NetflixActivityName) = setState(name, State.FINISHED)

    @JvmStatic
    fun onCheckPlayerAccess(activity: Activity) = Log.debug(TAG, "player access checked in ${activity.localClassName}")

    /**
     * Logs the name and then the state. For example, an activity whose netflixActivityName is
     * MenuActivity logs "MenuActivity STARTED" on start.
     */
    private fun setState(name: NetflixActivityName, state: State) = Log.debug(TAG, "$name $state")
}
