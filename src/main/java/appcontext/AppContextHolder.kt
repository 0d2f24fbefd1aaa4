package appcontext

import android.app.Application

/** The host app, handed over at app start. */
object AppContextHolder {
    @JvmStatic
    lateinit var application: Application
}
