package d4

import com.netflix.nfgsdk.internal.PlatformClientContext
import java.util.UUID
import platform.BaseAgent

/** Opens a game-play session when it starts; its id goes with the events of the session. */
class GamePlaySessionAgentImpl(clientContext: PlatformClientContext, dependencies: List<String>) :
    BaseAgent(clientContext, dependencies), GamePlaySessionAgent {
    @Volatile
    private var sessionId: String? = null

    override fun doInit() {
        sessionId = UUID.randomUUID().toString()
        super.doInit()
    }

    fun sessionId(): String? = sessionId
}
