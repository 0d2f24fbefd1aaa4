package com.netflix.mediaclient.ui.identity

import android.os.Looper
import backend.BackendServer
import backend.objects
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.LoginParams
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import sdktest.SdkTests

/** What the tests of the handle screen and the profile gate share: the started SDK and a signed-in account. */
object IdentityScreens {
    val users: GameUserManager
        get() = NetflixPlatformProvider.netflixPlatform!!.serviceLocator.findAgent(GameUserManager::class.java)!!

    /** Signs Ann's account in and chooses the profile [guid] (without PIN). */
    fun signIn(guid: String) {
        var done: Status? = null
        users.login(LoginParams("ann@example.com", "ann-password", null, null, false, 0, null, null, 1),
            object : GameUserManager.SimpleUserCallback() {
                override fun onLoginComplete(status: Status, userId: String?, name: String?) { done = status }
            })
        idleUntil("signed in") { done != null }
        done = null
        users.selectProfile(guid, "", object : GameUserManager.SimpleUserCallback() {
            override fun onProfileChangeComplete(status: Status, current: String?, previous: String?, message: String?) {
                done = status
            }
        })
        idleUntil("profile chosen") { done?.isSucceeded() == true }
    }

    /** Runs the main looper, its clock moving on, until [done], letting the backend's answers come in meanwhile. */
    fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            assertTrue("timed out waiting until $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** The profile [guid] of Ann's account as the backend keeps it. */
    fun storedProfile(guid: String) = BackendServer.state.getJSONArray("accounts").getJSONObject(0)
        .getJSONArray("profiles").objects().single { it.getString("profileGuid") == guid }
}
