package appinfo

import platform.PlatformContextHolder

/** The host app, as the requests tell the server of it. */
object AppInfo {
    /** The host app's version name. */
    @JvmStatic
    val version: String
        get() {
            val context = PlatformContextHolder.getClientContext()?.getContext() ?: return ""
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        }
}
