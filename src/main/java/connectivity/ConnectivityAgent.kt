package connectivity

import com.netflix.nfgsdk.internal.PlatformClientContext
import devicemanager.DeviceManager
import kotlinx.coroutines.CoroutineDispatcher
import platform.BaseAgent

/** Follows the device's network. */
class ConnectivityAgent(
    clientContext: PlatformClientContext,
    dependencies: List<String>,
    val deviceManager: DeviceManager,
    val dispatcher: CoroutineDispatcher
) : BaseAgent(clientContext, dependencies)
