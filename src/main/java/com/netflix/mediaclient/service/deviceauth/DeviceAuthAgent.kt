/*
 * Gives the device a lasting ESN and registers it with the server. doInit builds the ESN from a
 * device id kept in private preferences and from the device model. It then starts the registration
 * on an IO coroutine and reports init as OK without waiting, so getDeviceAuth stays null until the
 * server answers with success.
 */
package com.netflix.mediaclient.service.deviceauth

import android.content.Context
import android.os.Build
import com.netflix.mediaclient.service.user.UserGraphQLRequest
import com.netflix.nfgsdk.internal.PlatformClientContext
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import platform.BaseAgent

/**
 * Knows the device to the server: its ESN (electronic serial number), made once and kept, and the
 * device key that the server gives the device when it registers.
 */
class DeviceAuthAgent(clientContext: PlatformClientContext, dependencies: List<String>) : BaseAgent(clientContext, dependencies) {

    class DeviceInfo(val esn: String)

    class DeviceAuth(@JvmField val authData: String?, @JvmField val deviceKey: String?)

    /**
     * Set only in doInit; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceInfo: DeviceInfo

    /**
     * Written by the registration coroutine and read from other threads. It stays null if the
     * registration fails.
     */
    @Volatile
    private var deviceAuth: DeviceAuth? = null

    fun getDeviceInfo(): DeviceInfo = deviceInfo

    fun getDeviceAuth(): DeviceAuth? = deviceAuth

    override fun doInit() {
        val prefs = getClientContext().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The id is made once with a random UUID and stored with apply, so later launches build
        // the same ESN.
        val deviceId = prefs.getString(KEY_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_DEVICE_ID, it).apply() }
        // Anything other than A–Z and 0–9 becomes an underscore: "Pixel 7a" gives "PIXEL_7A", and
        // the ESN is the prefix, then "PIXEL_7A-", then the id.
        val model = Build.MODEL.uppercase().replace(Regex("[^A-Z0-9]"), "_")
        deviceInfo = DeviceInfo("$ESN_PREFIX$model-$deviceId")
        CoroutineScope(Dispatchers.IO).launch {
            val result = UserGraphQLRequest.call(this@DeviceAuthAgent, "RegisterDevice", JSONObject().put("esn", deviceInfo.esn))
            if (result.status.isSucceeded()) {
                val data = result.data!!
                deviceAuth = DeviceAuth(data.getString("authData"), data.getString("deviceKey"))
            }
        }
        initCompleted(errors.ErrorStatuses.OK)
    }

    private companion object {
        const val PREFS_NAME = "nfgsdk_device"
        const val KEY_DEVICE_ID = "deviceId"
        const val ESN_PREFIX = "NFGSDK-"
    }
}
