package cloudconfig

import com.netflix.mediaclient.service.user.UserGraphQLRequest
import com.netflix.nfgsdk.internal.PlatformClientContext
import errors.ErrorStatuses
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import platform.BaseAgent

/** Holds the configuration that the server sends to the SDK; it is empty when the server cannot be reached. */
class CloudConfigAgent(clientContext: PlatformClientContext, dependencies: List<String>) : BaseAgent(clientContext, dependencies) {
    @Volatile
    var config = JSONObject()
        private set

    override fun doInit() {
        CoroutineScope(Dispatchers.IO).launch {
            val result = UserGraphQLRequest.call(this@CloudConfigAgent, "CloudConfig", JSONObject())
            if (result.status.isSucceeded()) config = result.data!!
            initCompleted(ErrorStatuses.OK)
        }
    }
}
