package devicemanager

import android.content.Context

/** Access to the device's services. */
class DeviceManager(val context: Context) {
    companion object
}
