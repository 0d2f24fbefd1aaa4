package appinfo

import com.netflix.mediaclient.util.LaunchIntentHelper
import platform.PlatformContextHolder

/** The host app, as the requests tell the server of it. */
object AppInfo {
    /** The host app's version name. */
    @JvmStatic
    val version: String
        get() = PlatformContextHolder.getClientContext()?.getContext()?.let { LaunchIntentHelper.getVersionName(it) } ?: ""
}
