/*
 * Stand-in for the app's server (ApiService, MainApiService, AccountApiService): a small working
 * replacement on loopback at a free port. It keeps users, tokens and each user's data in
 * ServerStore and answers from what was stored, in the JSON shapes of the app's beans.
 */
package com.selberen.stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.selberen.library_network.bean.BaseBean
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * One request as the routes see it: query, JSON body and, on /api/token/ paths, the token's user.
 */
class ApiCall(val exchange: HttpExchange, val query: Map<String, String>, val body: String) {
    lateinit var user: User

    fun param(name: String): String = query[name] ?: ""

    fun json(): JsonElement =
        if (body.isBlank()) throw ApiError("请求内容为空") else JsonParser.parseString(body)
}

/** A refused request: answered with CODE_FAIL and this message. */
class ApiError(message: String) : Exception(message)

object PbgjServer {

    /** Any code other than BaseBean's two is an error whose msg the app shows. */
    const val CODE_FAIL = 1

    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private val routes = HashMap<String, (ApiCall) -> Any?>()
    private var server: HttpServer? = null
    private var baseUrl = ""

    /** The data, in memory; saved to [storeFile] after each change when one is set (main does). */
    @Volatile
    var store = ServerStore()
        private set
    private var storeFile: File? = null

    init {
        BusinessRoutes.register(routes)
        MainRoutes.register(routes)
    }

    /**
     * Starts the server once per JVM and returns its base URL ("http://<loopback>:<port>/");
     * later calls return the same URL.
     */
    @JvmStatic
    @Synchronized
    fun start(): String {
        if (server != null) return baseUrl
        val loopback = InetAddress.getLoopbackAddress()
        val http = HttpServer.create(InetSocketAddress(loopback, 0), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "pbgj-server").apply { isDaemon = true } }
        http.start()
        val host = loopback.hostAddress.let { if (it.contains(':')) "[$it]" else it }
        baseUrl = "http://$host:${http.address.port}/"
        server = http
        log("listening on $baseUrl")
        return baseUrl
    }

    /** Forgets every stored user and record (for tests). */
    @JvmStatic
    @Synchronized
    fun reset() {
        store = ServerStore()
        OssStorage.reset()
    }

    /** The last verification code "sent" to a phone: there is no SMS here, the log shows it too. */
    @JvmStatic
    fun sentCode(phone: String): String? = synchronized(store) { store.smsCodes[phone] }

    /** Runs the server alone, keeping its data in target/pbgj-server/store.json. */
    @JvmStatic
    fun main(args: Array<String>) {
        val file = File(args.firstOrNull() ?: "target/pbgj-server/store.json")
        if (file.isFile) store = gson.fromJson(file.readText(), ServerStore::class.java)
        storeFile = file
        start()
        println("pbgj server: $baseUrl (data in ${file.path}); Ctrl+C stops it")
        Thread.currentThread().join()
    }

    fun log(msg: String) = println("[pbgj-server] $msg")

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path
            when {
                path.startsWith("/page/") -> sendPage(exchange, path.removePrefix("/page/"))
                path.startsWith("/api/") -> sendApi(exchange, path)
                else -> send(exchange, 404, "text/plain", "not found".toByteArray())
            }
        } catch (e: Exception) {
            log("${exchange.requestURI}: $e")
            send(exchange, 500, "text/plain", e.toString().toByteArray())
        } finally {
            exchange.close()
        }
    }

    private fun sendApi(exchange: HttpExchange, path: String) {
        // /api/token/updateHighestHit/{quantity}: the last segment is a path parameter
        val key = if (path.startsWith("/api/token/updateHighestHit/")) "/api/token/updateHighestHit" else path
        val route = routes[key] ?: return send(exchange, 404, "text/plain", "no such endpoint".toByteArray())
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val call = ApiCall(exchange, parseQuery(exchange.requestURI.rawQuery), body)
        val answer = synchronized(store) {
            try {
                if (path.startsWith("/api/token/")) {
                    val token = exchange.requestHeaders.getFirst("token").orEmpty()
                    val user = store.userByToken(token)
                        ?: return@synchronized envelope(BaseBean.CODE_TOKEN_INVALID, "登录已失效，请重新登录", null)
                    call.user = user
                }
                val data = route(call)
                storeFile?.let { save(it) }
                envelope(BaseBean.CODE_SUCCESS, "", data)
            } catch (e: ApiError) {
                envelope(CODE_FAIL, e.message ?: "", null)
            } catch (e: RuntimeException) {
                // a body or parameter not in the expected shape
                log("$path: $e")
                envelope(CODE_FAIL, "请求内容格式不正确", null)
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toByteArray())
    }

    private fun envelope(code: Int, msg: String, data: Any?): String {
        val out = linkedMapOf<String, Any?>("code" to code, "msg" to msg)
        if (data != null && data != Unit) out["data"] = data
        return gson.toJson(out)
    }

    /** Agreement and web-tab pages from stubs/com/selberen/stubs/server/pages. */
    private fun sendPage(exchange: HttpExchange, name: String) {
        val bytes = if (name.matches(Regex("[a-z_]+\\.html"))) resource("pages/$name") else null
        if (bytes == null) send(exchange, 404, "text/plain", "not found".toByteArray())
        else send(exchange, 200, "text/html; charset=utf-8", bytes)
    }

    fun resource(name: String): ByteArray? =
        PbgjServer::class.java.getResourceAsStream(name)?.use { it.readBytes() }

    /** The base URL of this server, for the "{server}" placeholder of the data file. */
    fun baseUrl(): String = baseUrl

    fun toJson(any: Any?): String = gson.toJson(any)

    private fun save(file: File) {
        file.parentFile?.mkdirs()
        file.writeText(gson.toJson(store))
    }

    fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    fun parseQuery(raw: String?): Map<String, String> {
        if (raw.isNullOrEmpty()) return emptyMap()
        return raw.split('&').filter { it.isNotEmpty() }.associate { pair ->
            val i = pair.indexOf('=')
            val k = if (i < 0) pair else pair.substring(0, i)
            val v = if (i < 0) "" else pair.substring(i + 1)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }
}
