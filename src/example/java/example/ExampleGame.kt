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
import com.netflix.mediaclient.service.user.UserAgent
import environment.EnvironmentResolver
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import platform.PlatformListener

/**
 * A small game host: it starts the backend stand-in, starts like an app (the SDK comes up through
 * its androidx.startup initializer), opens its game activity and shows the SDK's access button
 * over it, then writes a picture of the screen to target/example-game.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleGame {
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

    @Test
    fun run() {
        System.setProperty(EnvironmentResolver.BACKEND_URL, BackendServer.start())
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.netflix.nfgsdk.androidx-startup")
        val games = NetflixGames.getInstance()
        var started: String? = null
        games.platform.registerListener(object : PlatformListener {
            override fun onSuccess(userAgent: UserAgent) { started = "the SDK started" }
            override fun onFailure(status: Status) { started = "the SDK did not start: ${status.getStatusCode()}" }
        })
        val end = System.currentTimeMillis() + 20_000
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        println("Example game: ${started ?: "the SDK is still starting"}")

        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        games.getSdkUiApi().createMenuView(null, activity, Gravity.TOP or Gravity.END)
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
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
