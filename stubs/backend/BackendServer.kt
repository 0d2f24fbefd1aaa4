/*
 * Stand-in for the SDK's server (the backend): one small HTTP server on 127.0.0.1 with a free
 * port. Its state is seeded from seed.json beside this file; each answer is computed from that
 * state and the request.
 *
 * Areas add their own parts without editing this file:
 *  - a route file in package backend.routes: a Kotlin object (or a class with a no-argument
 *    constructor) implementing BackendRoutes, found when the server starts, that registers
 *    handlers per path prefix (route) and GraphQL operations per operation name (operation);
 *  - their own top-level keys in seed.json, read through BackendServer.state.
 *
 * The SDK's MSL messages come in as plain HTTP under /msl: the device's identity in X-Msl-Entity,
 * the user's in X-Msl-User. A refused device or user gets an MSL error: header X-Msl-Error naming
 * the code, body {"errorId", "errorMessage"}. GraphQL operations come in under /msl/graphql as
 * {"operationName", "variables"}; the answer is {"data"} or {"errors": [{"message",
 * "extensions": {"code"}}]}.
 */
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.JarURLConnection
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject

object BackendServer {
    private var server: HttpServer? = null
    private val routes = LinkedHashMap<String, Route>()
    private val operations = HashMap<String, Resolver>()
    private var errorIds = 0L

    /** The server's state, seeded from seed.json; lock on BackendServer to change it. */
    @JvmStatic
    var state = JSONObject()
        private set

    /** The requests received, oldest first (the last 200). */
    @JvmStatic
    val received = ArrayList<Call>()

    /** Starts the server (once) and returns its base URL, http://127.0.0.1:<port>. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        server?.let { return baseUrl(it) }
        reset()
        route("/msl/graphql") { call -> graphql(call) }
        loadRoutes()
        val started = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        started.createContext("/") { exchange -> exchange.use { answer(it) } }
        started.executor = Executors.newCachedThreadPool { Thread(it, "backend").apply { isDaemon = true } }
        started.start()
        server = started
        return baseUrl(started)
    }

    /** Puts the state back to the seed and forgets the requests received. */
    @JvmStatic
    @Synchronized
    fun reset() {
        state = JSONObject(seed())
        received.clear()
    }

    /** Answers the requests whose path starts with [prefix] (the longest prefix wins). */
    @Synchronized
    fun route(prefix: String, route: Route) {
        routes[prefix] = route
    }

    /** Answers the GraphQL operation [name] with the data that [resolver] computes. */
    @Synchronized
    fun operation(name: String, resolver: Resolver) {
        operations[name] = resolver
    }

    /** The JSON object under the seed's top-level [key]. */
    @JvmStatic
    fun state(key: String): JSONObject = state.getJSONObject(key)

    private fun baseUrl(server: HttpServer) = "http://127.0.0.1:${server.address.port}"

    private fun answer(exchange: HttpExchange) {
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(", ") }
        var body = exchange.requestBody.readBytes()
        if (headers["content-encoding"] == "gzip") body = GZIPInputStream(body.inputStream()).readBytes()
        val call = Call(exchange.requestMethod, exchange.requestURI.path, exchange.requestURI.query, headers, body)
        val reply = synchronized(this) {
            received.add(call)
            if (received.size > 200) received.removeAt(0)
            try {
                dispatch(call)
            } catch (e: Exception) {
                Reply.json(500, JSONObject().put("error", e.toString()))
            }
        }
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.write(reply.body)
    }

    private fun dispatch(call: Call): Reply {
        if (call.body.size > state("limits").getInt("maxRequestBytes")) {
            return Reply.json(413, JSONObject().put("error", "Request of ${call.body.size} bytes is too large"))
        }
        if (state.getJSONArray("unavailable").strings().any { call.path.startsWith(it) }) {
            return Reply.json(502, JSONObject().put("error", "The service behind ${call.path} is unavailable"))
        }
        if (call.path.startsWith("/msl/")) mslError(call)?.let { return it }
        val prefix = routes.keys.filter { call.path.startsWith(it) }.maxByOrNull { it.length }
            ?: return Reply.json(404, JSONObject().put("error", "No service at ${call.path}"))
        return routes.getValue(prefix).handle(call)
    }

    /** The MSL error for a refused device or user, if the call's are. */
    private fun mslError(call: Call): Reply? {
        val msl = state("msl")
        val entity = call.header("X-Msl-Entity")
        val user = call.header("X-Msl-User")
        val code = when {
            entity != null && entity in msl.getJSONArray("revokedDevices").strings() -> "DEVICE_REVOKED"
            user != null && user in msl.getJSONArray("logoutUsers").strings() -> "USER_LOGOUT"
            user != null && user in msl.getJSONArray("reauthUsers").strings() -> "USER_REAUTH"
            else -> return null
        }
        val message = if (code == "DEVICE_REVOKED") "Device $entity is no longer accepted" else "User $user must sign in again"
        return Reply(401, JSONObject().put("errorId", ++errorIds).put("errorMessage", message).toString().toByteArray(),
            mapOf("Content-Type" to "application/json", "X-Msl-Error" to code))
    }

    private fun graphql(call: Call): Reply {
        val request = call.json()
        val name = request.optString("operationName")
        val resolver = operations[name]
            ?: return Reply.json(200, GraphQLError("Unknown operation $name", "UNKNOWN_OPERATION").toJson())
        return try {
            Reply.json(200, JSONObject().put("data", resolver.resolve(request.optJSONObject("variables") ?: JSONObject(), call)))
        } catch (e: GraphQLError) {
            Reply.json(200, e.toJson())
        }
    }

    private fun seed(): String {
        BackendServer::class.java.getResourceAsStream("seed.json")?.use { return it.readBytes().toString(Charsets.UTF_8) }
        var dir: File? = File(System.getProperty("user.dir")).absoluteFile
        while (dir != null) {
            val file = File(dir, "stubs/backend/seed.json")
            if (file.isFile) return file.readText()
            dir = dir.parentFile
        }
        throw IllegalStateException("stubs/backend/seed.json not found")
    }

    /** Registers every BackendRoutes of package backend.routes. */
    private fun loadRoutes() {
        val loader = BackendServer::class.java.classLoader!!
        val names = sortedSetOf<String>()
        for (url in loader.getResources("backend/routes")) {
            when (url.protocol) {
                "file" -> File(url.toURI()).list()?.let { names.addAll(it) }
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().asSequence()
                    .map { it.name }.filter { it.startsWith("backend/routes/") }.forEach { names.add(it.removePrefix("backend/routes/")) }
            }
        }
        names.filter { it.endsWith(".class") && '$' !in it && '/' !in it }
            .map { Class.forName("backend.routes." + it.removeSuffix(".class"), true, loader) }
            .filter { BackendRoutes::class.java.isAssignableFrom(it) && !it.isInterface }
            .forEach { type ->
                val routes = runCatching { type.getField("INSTANCE").get(null) }.getOrNull() ?: type.getDeclaredConstructor().newInstance()
                (routes as BackendRoutes).register(this)
            }
    }
}

/** What an area adds to the server. */
interface BackendRoutes {
    fun register(server: BackendServer)
}

/** A request the server received; header names are lower case. */
class Call(val method: String, val path: String, val query: String?, val headers: Map<String, String>, val body: ByteArray) {
    fun header(name: String): String? = headers[name.lowercase()]

    /** The body as a JSON object (empty when there is no body). */
    fun json(): JSONObject = if (body.isEmpty()) JSONObject() else JSONObject(body.toString(Charsets.UTF_8))
}

/** An answer of the server. */
class Reply(val status: Int, val body: ByteArray, val headers: Map<String, String> = emptyMap()) {
    companion object {
        fun json(status: Int, json: Any): Reply =
            Reply(status, json.toString().toByteArray(), mapOf("Content-Type" to "application/json; charset=utf-8"))
    }
}

fun interface Route {
    fun handle(call: Call): Reply
}

/** Computes the data of a GraphQL operation from the server's state and the call. */
fun interface Resolver {
    fun resolve(variables: JSONObject, call: Call): Any
}

/** A GraphQL error, answered as {"errors": [{"message", "extensions": {"code"}}]}. */
class GraphQLError(message: String, val code: String? = null) : Exception(message) {
    fun toJson(): JSONObject = JSONObject().put("data", JSONObject.NULL).put("errors", JSONArray().put(
        JSONObject().put("message", message).put("extensions", JSONObject().put("code", code ?: JSONObject.NULL))))
}

/** The strings of a JSON array. */
fun JSONArray.strings(): List<String> = (0 until length()).map { getString(it) }

/** The objects of a JSON array. */
fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
