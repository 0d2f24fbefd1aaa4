/*
 * Drives the SDK end to end under Robolectric with native graphics, so real pixels get drawn. It
 * starts BackendServer, starts the SDK through the androidx.startup provider, signs a seed account
 * in and picks its profile. It then opens GameActivity, adds the SDK's menu view and saves the
 * window as a PNG. Every wait goes through idleUntil, which pumps the main looper where the SDK
 * delivers its answers.
 */
package example

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import androidx.startup.InitializationProvider
import backend.BackendServer
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import environment.EnvironmentResolver
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import platform.PlatformListener
import platform.PlatformServices

/**
 * A small game host: it starts the backend stand-in, starts like an app (the SDK comes up through
 * its androidx.startup initializer), signs a player in, opens its game activity and shows the SDK's
 * access button over it, then writes a picture of the screen to target/example-game.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleGame {
    /**
     * The whole content is one centred white-on-blue TextView, so the picture shows a game behind
     * the SDK's button.
     */
    class GameActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(TextView(this).apply {
                text = "Example game"
                textSize = 32f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.rgb(20, 60, 120))
            })
        }
    }

    /** Runs the main looper, which delivers the SDK's answers, until [done] or 20 s. */
    private fun idleUntil(done: () -> Boolean) {
        // The deadline is wall-clock time: when done never turns true, the loop still ends after
        // 20 s and the caller goes on without failing.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The pause gives work on other threads time to post its answers before the next idle.
            Thread.sleep(10)
        }
    }

    @Test
    fun run() {
        // The property is set before the provider below starts the SDK.
        System.setProperty(EnvironmentResolver.BACKEND_URL, BackendServer.start())
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.netflix.nfgsdk.androidx-startup")
        val games = NetflixGames.getInstance()
        var started: String? = null
        games.platform.registerListener(object : PlatformListener {
            override fun onSuccess(userAgent: UserAgent) { started = "the SDK started" }
            override fun onFailure(status: Status) { started = "the SDK did not start: ${status.getStatusCode()}" }
        })
        // started stays null until a listener method runs; after 20 s without one, the print says
        // the SDK is still starting.
        idleUntil { started != null }
        println("Example game: ${started ?: "the SDK is still starting"}")

        // The player signs in with an account of the backend stand-in's seed and picks a profile.
        val services = games.platform.platformContext as PlatformServices
        val userAgent = services.findAgent(UserAgentImpl::class.java)!!
        val users = services.findAgent(GameUserManager::class.java)!!
        users.login(LoginParams("ann@example.com", "ann-password", null, null, true, 0, null, null, 0),
            GameUserManager.SimpleUserCallback())
        idleUntil { userAgent.isUserLoggedIn }
        users.selectProfile("ann-1", null, GameUserManager.SimpleUserCallback())
        idleUntil { userAgent.currentProfileGuid == "ann-1" }
        println("Example game: signed in as ${userAgent.currentProfileGuid}")

        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        games.getSdkUiApi().createMenuView(userAgent, activity, Gravity.TOP or Gravity.END)
        // One second of looper time lets the work that the menu view posted run before the screen
        // is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

        val root = activity.window.decorView.rootView
        // coerceAtLeast(1) keeps createBitmap from getting a zero size, which it rejects, when the
        // root has no layout yet; a width of 0 becomes 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // The button sits in a separate PopupWindow that root.draw leaves out, so it is drawn onto
        // the same canvas at its screen position; with no popup this step is skipped.
        shadowOf(activity.application).latestPopupWindow?.contentView?.rootView?.let { button ->
            val at = IntArray(2).also { button.getLocationOnScreen(it) }
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            button.draw(canvas)
        }
        val file = File("target/example-game.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Example game: the screen is in $file")
    }
}
