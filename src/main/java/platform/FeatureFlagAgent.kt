/*
 * Waits for the cloud configuration agent and, when it is ready, installs the global feature flags
 * from its featureFlags object, or from an empty object when that is missing; the start fails if
 * the configuration agent fails.
 */
package platform

import cloudconfig.CloudConfigAgent
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.nfgsdk.internal.PlatformClientContext
import errors.ErrorStatuses
import features.FeatureFlags
import org.json.JSONObject

/** Holds the SDK's feature flags: those of the server's configuration, once it has been read. */
class FeatureFlagAgent(clientContext: PlatformClientContext, dependencies: List<String>) : BaseAgent(clientContext, dependencies) {
    override fun doInit() {
        // Throws if no cloud configuration agent is registered, which init turns into a failed
        // start.
        val cloudConfigAgent = (getAgentContext() as PlatformServices).findAgent(CloudConfigAgent::class.java)!!
        cloudConfigAgent.addListener(object : AgentReadyListener<CloudConfigAgent> {
            override fun onReady(agent: CloudConfigAgent) {
                FeatureFlags.instance = FeatureFlags(agent.config.optJSONObject("featureFlags") ?: JSONObject())
                initCompleted(ErrorStatuses.OK)
            }

            override fun onFailed() {
                initCompleted(ErrorStatuses.FAILURE)
            }
        })
    }
}
