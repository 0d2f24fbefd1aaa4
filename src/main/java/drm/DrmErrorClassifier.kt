package drm

import android.content.Context
import android.media.MediaDrm
import com.netflix.mediaclient.StatusCode
import java.util.UUID

/** Tells a DRM fault that a restart of the game mends from one that needs the device restarted. */
class DrmErrorClassifier {
    companion object {
        private val WIDEVINE = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")

        /** The device needs a restart when its DRM service cannot open a session any more. */
        fun requiresDeviceRestart(context: Context?, statusCode: StatusCode): Boolean {
            val drm = try {
                MediaDrm(WIDEVINE)
            } catch (e: Exception) {
                return true
            }
            return try {
                drm.closeSession(drm.openSession())
                false
            } catch (e: Exception) {
                true
            } finally {
                drm.release()
            }
        }
    }
}
