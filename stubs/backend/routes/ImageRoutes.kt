/*
 * Stand-in for the SDK's server: the achievements' images and the profiles' avatars. Each answers a
 * small PNG of one colour: /achievements/<name>.png for each image the state's "achievementImages"
 * names (path -> "#RRGGBB"), /avatars/<name>.png for each avatarUrl a profile of the state's
 * "accounts" names (its "avatarColor", grey where it has none); 404 for any other path.
 */
package backend.routes

import backend.BackendRoutes
import backend.BackendServer
import backend.Reply
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.json.JSONObject

object ImageRoutes : BackendRoutes {
    override fun register(server: BackendServer) {
        server.route("/achievements/") { call -> png(call.path, BackendServer.state("achievementImages").optString(call.path).ifEmpty { null }) }
        server.route("/avatars/") { call ->
            val profile = UserRoutes.allProfiles().find { it.optString("avatarUrl") == call.path }
            png(call.path, profile?.let { it.optString("avatarColor").ifEmpty { "#9E9E9E" } })
        }
    }

    private fun png(path: String, color: String?): Reply {
        if (color == null) return Reply.json(404, JSONObject().put("error", "No image at $path"))
        val image = BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
        val rgb = color.removePrefix("#").toInt(16)
        for (x in 0 until 48) for (y in 0 until 48) image.setRGB(x, y, rgb)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return Reply(200, png, mapOf("Content-Type" to "image/png"))
    }
}
