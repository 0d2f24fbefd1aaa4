package callbacks

import android.app.Activity

/** Callbacks registered on behalf of an activity, dropped when that activity is destroyed. */
object ActivityCallbackRegistry {
    @JvmField
    val callbacksByActivity: MutableMap<Activity, HashMap<Any, Any?>> = HashMap()

    @JvmField
    val callbacks: MutableMap<Any, Any?> = HashMap()
}
