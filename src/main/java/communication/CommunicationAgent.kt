package communication

import com.netflix.nfgsdk.internal.PlatformClientContext
import platform.BaseAgent

/** Carries messages between the SDK and the server. */
class CommunicationAgent(clientContext: PlatformClientContext, dependencies: List<String>) : BaseAgent(clientContext, dependencies)
