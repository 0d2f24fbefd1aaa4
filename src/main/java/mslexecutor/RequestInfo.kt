package mslexecutor

import java.net.URL
import mslclient.RequestOptions
import requestconfig.MslRequestConfig

/** Where a request goes and with which headers. */
class RequestInfo(
    val requestConfig: MslRequestConfig,
    val requestOptions: RequestOptions,
    val url: URL,
    val headers: HashMap<String, String>,
    val path: Any,
    val users: List<Any?>
)
