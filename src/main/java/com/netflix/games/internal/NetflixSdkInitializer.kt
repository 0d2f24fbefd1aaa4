/*
 * An androidx.startup initializer that stores the application context in a shared holder and
 * returns the NetflixGames singleton. Startup runs dependencies first, so when the test-params
 * flag is set, TestParamsInitializer.create runs before this one.
 */
package com.netflix.games.internal

import android.app.Application
import android.content.Context

import androidx.startup.Initializer

import com.netflix.games.NetflixGames
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.ConfigFlags

import appcontext.AppContextHolder

class NetflixSdkInitializer : Initializer<NetflixGames> {
    companion object {
        const val TAG = ""
    }

    override fun create(context: Context): NetflixGames {
        Log.d(TestParamsInitializer.decode(""), "${TestParamsInitializer.decode("")}$context)")
        // The cast throws ClassCastException if applicationContext is not an Application.
        AppContextHolder.application = context.applicationContext as Application
        return NetflixGames.instanceInternal
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        Log.d(TestParamsInitializer.decode(""), TestParamsInitializer.decode(""))
        return if (ConfigFlags.testParamsEnabled) listOf(TestParamsInitializer::class.java) else emptyList()
    }
}
