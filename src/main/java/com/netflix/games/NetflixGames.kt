package com.netflix.games

import access.AccessApiImpl
import android.app.Application
import androidx.room.Room
import appcontext.AppContextHolder
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.games.leaderboards.internal.LeaderboardsClientImpl
import com.netflix.games.messaging.deeplinks.DeepLinksApi
import com.netflix.games.messaging.internal.DeepLinksClientImpl
import com.netflix.games.messaging.internal.DeepLinksServiceImpl
import com.netflix.games.performance.crashreporting.CrashReportingClientImpl
import com.netflix.games.performance.crashreporting.CrashReportingService
import com.netflix.games.performance.telemetry.InGameLoggingService
import com.netflix.games.performance.telemetry.TelemetryClientImpl
import com.netflix.games.progression.achievements.db.AchievementDatabase
import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepo
import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepoImpl
import com.netflix.games.progression.leaderboards.LeaderboardsApi
import com.netflix.games.util.Logger
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.nfgsdk.internal.PlatformClientContext
import platform.PlatformServices

/**
 * The SDK as a game reaches it: created at app start, it creates and starts the platform.
 */
class NetflixGames private constructor(val application: Application) {
    val platform: NetflixPlatform =
        NetflixPlatformProvider.getOrCreateNetflixPlatform(PlatformClientContext(application))

    init {
        platform.initialize()
    }

    private val accessApi = AccessApiImpl()

    /** The user's access to games, checked again on the server. */
    fun getAccessApi(): AccessApiImpl = accessApi

    private val services get() = platform.platformContext as PlatformServices

    /** The SDK's screens: the access button over a game activity, the sign-in, error and achievements screens. */
    fun getSdkUiApi(): SdkUiApi = services.clientContext.getSdkUiApi()

    /** The game's clients: leaderboards, deep links, crash reporting, telemetry, and the achievements of the current player. */
    val leaderboards: LeaderboardsApi by lazy { LeaderboardsClientImpl(Leaderboards(services), Logger()) }
    val deepLinks: DeepLinksApi by lazy { DeepLinksClientImpl(DeepLinksServiceImpl(), Logger()) }
    val crashReporting: CrashReportingClientImpl by lazy { CrashReportingClientImpl(CrashReportingService(application, services).also { it.refresh() }) }
    val telemetry: TelemetryClientImpl by lazy { TelemetryClientImpl(InGameLoggingService()) }
    val achievementsRepo: AchievementsRepo by lazy {
        AchievementsRepoImpl(services, Room.databaseBuilder(application, AchievementDatabase::class.java, "achievements.db").build().achievementDao())
    }

    companion object {
        @Volatile
        private var instance: NetflixGames? = null

        /** The instance of the running app, created on first use. */
        val instanceInternal: NetflixGames
            @Synchronized get() = instance?.takeIf { it.application === AppContextHolder.application }
                ?: NetflixGames(AppContextHolder.application).also { instance = it }

        @JvmStatic
        fun getInstance(): NetflixGames = instanceInternal
    }
}
