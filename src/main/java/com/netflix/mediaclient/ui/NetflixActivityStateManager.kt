package com.netflix.mediaclient.ui

import android.app.Activity
import com.netflix.mediaclient.Log
import java.lang.ref.WeakReference

/**
 * Keeps the state of the SDK's own activities and the game activity that last asked for the SDK's UI.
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

    private val states = LinkedHashMap<NetflixActivityName, State>()
    private var gameActivity: WeakReference<Activity>? = null

    @JvmStatic
    @Synchronized
    fun stateOf(name: NetflixActivityName): State? = states[name]

    /** The game activity that last showed or hid the access button, while it is alive. */
    @JvmStatic
    fun gameActivity(): Activity? = gameActivity?.get()

    @JvmStatic
    fun onNetflixActivityCreate(activity: NetflixActivity) = setState(activity.netflixActivityName, State.CREATED)

    @JvmStatic
    fun onNetflixActivityStart(activity: NetflixActivity) = setState(activity.netflixActivityName, State.STARTED)

    @JvmStatic
    fun onNetflixActivityStop(activity: NetflixActivity) = setState(activity.netflixActivityName, State.STOPPED)

    @JvmStatic
    fun onNetflixActivityExplicitFinish(name: NetflixActivityName) = setState(name, State.FINISHED)

    @JvmStatic
    fun onCheckPlayerAccess(activity: Activity) {
        gameActivity = WeakReference(activity)
    }

    @Synchronized
    private fun setState(name: NetflixActivityName, state: State) {
        Log.debug(TAG, "$name $state")
        states[name] = state
    }
}
