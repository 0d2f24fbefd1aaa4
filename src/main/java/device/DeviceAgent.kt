package device

import com.netflix.nfgsdk.internal.PlatformClientContext
import deviceinfo.DeviceInfo
import platform.BaseAgent

/** Knows the device that the SDK runs on. */
class DeviceAgent(clientContext: PlatformClientContext, dependencies: List<String>, val deviceInfo: DeviceInfo) : BaseAgent(clientContext, dependencies)
