package deviceinfo

import android.content.Context

/** Facts about the device. */
class DeviceInfo(val context: Context)
