package capabilities

import com.netflix.nfgsdk.internal.PlatformClientContext
import devicemanager.DeviceManager
import platform.BaseAgent

/** Knows what the device can do. */
class DeviceCapabilitiesAgent(clientContext: PlatformClientContext, val deviceManager: DeviceManager, dependencies: List<String>) : BaseAgent(clientContext, dependencies)
