/*
 * Stand-in for the SDK's server: the achievements' images. /achievements/<name>.png answers a small
 * PNG of one colour for each image the state's "achievementImages" names (path -> "#RRGGBB"),
 * and 404 for any other.
 */
package backend.routes

import backend.BackendRoutes
import backend.BackendServer
import backend.Reply
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.json.JSONObject

object AchievementImageRoutes : BackendRoutes {
    override fun register(server: BackendServer) {
        server.route("/achievements/") { call ->
            val color = BackendServer.state("achievementImages").optString(call.path).ifEmpty { null }
                ?: return@route Reply.json(404, JSONObject().put("error", "No image at ${call.path}"))
            val image = BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
            val rgb = color.removePrefix("#").toInt(16)
            for (x in 0 until 48) for (y in 0 until 48) image.setRGB(x, y, rgb)
            val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
            Reply(200, png, mapOf("Content-Type" to "image/png"))
        }
    }
}
