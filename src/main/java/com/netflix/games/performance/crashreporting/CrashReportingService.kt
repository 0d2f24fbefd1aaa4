/*
 * Holds the game's recent breadcrumbs in a bounded queue and attaches them to each handled
 * exception it logs as an ErrorOccurred event. It also builds the crash tool's configuration on
 * demand. refresh asks the server for the project id; once that arrives, the new configuration is
 * built and pushed to every registered listener. The configuration reads package, device, profile
 * and foreground state anew each time.
 */
package com.netflix.games.performance.crashreporting

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserGraphQLRequest
import msl.MslAgent
import org.json.JSONObject
import platform.PlatformServices
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the game's breadcrumbs, logs its handled exceptions (with the breadcrumbs left before them) to the
 * consolidated log, and gives the configuration that the game's crash tool needs.
 */
class CrashReportingService(
    private val context: Context,
    private val services: PlatformServices,
) {
    /**
     * Oldest first. It is guarded by its own monitor, because ArrayDeque is not thread-safe.
     */
    private val breadcrumbs = ArrayDeque<String>()
    /**
     * Copy-on-write, so refresh can iterate while listeners register.
     */
    private val listeners = CopyOnWriteArrayList<ConfigChangeListener>()

    /** The crash tool's project of this game, as the server gives it; "" until then. */
    @Volatile
    private var projectId: String = ""

    /**
     * Built fresh on each read, so it shows the current projectId and profile; unreadable package
     * info leaves both version fields null.
     */
    val crashReporterConfig: CrashReporterConfig
        get() {
            val packageInfo: PackageInfo? = try {
                context.packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: Exception) {
                null
            }
            // getMyMemoryState fills in this process's importance. Lower values are more visible,
            // so anything at or below IMPORTANCE_FOREGROUND counts as foreground.
            val process = ActivityManager.RunningAppProcessInfo().also { ActivityManager.getMyMemoryState(it) }
            return CrashReporterConfig(
                projectId = projectId,
                applicationId = context.packageName,
                applicationVersion = packageInfo?.versionName,
                applicationBuildVersion = packageInfo?.let { PackageInfoCompat.getLongVersionCode(it).toString() },
                deviceModel = Build.MODEL,
                deviceOSVersion = Build.VERSION.RELEASE ?: "",
                playerId = services.findAgent(UserAgent::class.java)?.currentProfileGuid,
                applicationIsInForeground = process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND,
            )
        }

    fun leaveBreadcrumb(message: String) {
        synchronized(breadcrumbs) {
            breadcrumbs.addLast(message)
            // Keeps at most MAX_BREADCRUMBS, so the 51st message drops the oldest.
            if (breadcrumbs.size > MAX_BREADCRUMBS) breadcrumbs.removeFirst()
        }
    }

    fun logHandledException(throwable: Throwable) {
        // Copies under the lock so logging works on a snapshot; with no breadcrumbs the value is
        // null instead of an empty array.
        val crumbs = synchronized(breadcrumbs) { breadcrumbs.toTypedArray<String?>().takeIf { it.isNotEmpty() } }
        val details = ErrorDetails(throwable.toString(), null, false, Log.getStackTraceString(throwable), crumbs)
        // Each report gets a fresh random id and the current play session id.
        Logger.logEvent(ErrorOccurred(UUID.randomUUID().toString(), null, details, NetflixPlatformProvider.gamePlaySessionId))
    }

    /**
     * A listener hears only of later refreshes, not of the configuration as it stands now.
     */
    fun registerConfigChangeListener(listener: ConfigChangeListener) {
        listeners.add(listener)
    }

    /** Asks the server for the game's crash-tool project; the listeners hear of the new configuration. */
    fun refresh() {
        // Without an MSL agent nothing is asked and projectId keeps its value.
        val mslAgent = services.findAgent(MslAgent::class.java) ?: return
        mslAgent.addRequest(UserGraphQLRequest("CrashReporterConfig", JSONObject()) { result ->
            val id = result.data?.optString("projectId").takeIf { result.status.isSucceeded() } ?: return@UserGraphQLRequest
            projectId = id
            val config = crashReporterConfig
            listeners.forEach { it.onConfigChanged(config) }
        })
    }

    private companion object {
        const val MAX_BREADCRUMBS = 50
    }
}
