package com.netflix.mediaclient.ui.menu

import android.view.View
import android.view.WindowManagerGlobal
import com.netflix.cl.Logger
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import sdktest.SdkTests.idleUntil

/** What the tests of the access button, the game menu and the base activities share. */
object MenuScreens {
    /** The consolidated-logging events logged since [recordEvents]. */
    val events = mutableListOf<String>()

    fun recordEvents() {
        events.clear()
        Logger.attach { _, json -> synchronized(events) { events.add(json.toString()) } }
    }

    /** Opens the game menu as the access button does and waits for its profile card. */
    fun openMenu(): MenuActivity = openMenuController().get()

    fun openMenuController(): ActivityController<MenuActivity> {
        val controller = Robolectric.buildActivity(MenuActivity::class.java).setup()
        idleUntil("the profile card shows") { controller.get().fragment().viewModel.currentProfile != null }
        return controller
    }

    fun MenuActivity.fragment(): MenuFragment = supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()

    /** The views of the windows shown over the activities (popups), with [id]. */
    fun <V : View> windowView(id: Int): V? {
        val windows = WindowManagerGlobal.getInstance()
        return windows.viewRootNames.mapNotNull { windows.getRootView(it)?.findViewById<V>(id) }.lastOrNull()
    }
}
