package com.netflix.games

import access.AccessApiImpl
import android.app.Application
import appcontext.AppContextHolder
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.PlatformClientContext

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
