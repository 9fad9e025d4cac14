/*
 * Stand-in for Aliyun OSS, the avatar storage the app server hands out: an HTTPS server on loopback
 * that accepts the OSS SDK's signed PUT (checked against the signature getOssSign gave) and serves
 * the object back. The app builds https://{endpoint} and https://{bucket}.{endpoint}/{key}; both
 * names resolve to loopback through the JVM hosts file (-Djdk.net.hosts.file) this file writes,
 * and a local certificate for them is added to the JVM's trust store.
 */
package com.selberen.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object OssStorage {

    /** The storage host ("endpoint" without its port); the bucket is a name below it. */
    const val HOST = "oss.pbgj.test"
    const val BUCKET = "pbgj-avatar"
    private const val ACCESS_KEY_ID = "pbgj-server"
    private const val PASSWORD = "pbgj-oss"

    /** Known only to this process: what getOssSign signs with and the PUT is checked against. */
    private val secret = ByteArray(20).also { SecureRandom().nextBytes(it) }
    private var server: HttpsServer? = null
    private var endpoint = ""

    private val dir get() = File(System.getProperty("pbgj.server.dir", "target/pbgj-server"), "oss")

    /** Writes the hosts file named by args[0] (the build does, before the tests' JVM starts). */
    @JvmStatic
    fun main(args: Array<String>) {
        writeHosts(File(args[0]), runCatching { InetAddress.getLocalHost().hostName }.getOrNull())
    }

    /** Loopback for localhost, this machine's name and the storage names. */
    fun writeHosts(file: File, machine: String?) {
        val names = listOfNotNull("localhost", machine, HOST, "$BUCKET.$HOST").distinct()
        file.parentFile?.mkdirs()
        file.writeText("${InetAddress.getLoopbackAddress().hostAddress} ${names.joinToString(" ")}\n")
    }

    /** OssParamsBean.DataBean's shape; starts the storage on first use. */
    fun params(user: User): Map<String, String> =
        mapOf("endpoint" to start(), "bucket" to BUCKET, "dir" to "avatar/${user.id}/")

    /** The Authorization value for an OSS string to sign, as the SDK's signer returns it. */
    fun sign(content: String): String {
        if (content.isEmpty()) throw ApiError("签名内容为空")
        return "OSS $ACCESS_KEY_ID:${hmac(content)}"
    }

    /** Deletes the stored objects (for tests). */
    fun reset() {
        File(dir, "objects").deleteRecursively()
    }

    /**
     * Starts once and returns the endpoint, "oss.pbgj.test:<port>": the port of the stored data
     * when it is free, so that saved avatar URLs stay valid, else a free one.
     */
    @Synchronized
    fun start(): String {
        if (server != null) return endpoint
        System.getProperty("jdk.net.hosts.file")?.let { File(it) }?.takeIf { !it.exists() }?.let { writeHosts(it, null) }
        val context = sslContext()
        val loopback = InetAddress.getLoopbackAddress()
        val saved = PbgjServer.store.ossPort
        val https = (if (saved > 0) runCatching { HttpsServer.create(InetSocketAddress(loopback, saved), 0) }.getOrNull() else null)
            ?: HttpsServer.create(InetSocketAddress(loopback, 0), 0)
        PbgjServer.store.ossPort = https.address.port
        https.httpsConfigurator = HttpsConfigurator(context)
        https.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                PbgjServer.log("oss ${exchange.requestURI}: $e")
                error(exchange, 500, "InternalError", e.toString())
            } finally {
                exchange.close()
            }
        }
        https.executor = Executors.newFixedThreadPool(2) { r -> Thread(r, "pbgj-oss").apply { isDaemon = true } }
        https.start()
        server = https
        endpoint = "$HOST:${https.address.port}"
        PbgjServer.log("OSS storage on https://$endpoint (bucket $BUCKET)")
        return endpoint
    }

    private fun handle(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        // https://{bucket}.{endpoint}/{key}, or the endpoint itself, which the SDK takes for the
        // bucket's own domain
        val bucket = if (host.endsWith(".$HOST")) host.removeSuffix(".$HOST") else BUCKET
        val key = exchange.requestURI.path.removePrefix("/")
        if (bucket != BUCKET) return error(exchange, 404, "NoSuchBucket", "The specified bucket does not exist.")
        if (key.isEmpty() || key.split('/').any { it == ".." || it.isEmpty() }) {
            return error(exchange, 400, "InvalidObjectName", "The object name is not valid.")
        }
        val file = File(dir, "objects/$bucket/$key")
        when (exchange.requestMethod) {
            "PUT" -> {
                val expected = sign(stringToSign(exchange, bucket, key))
                if (exchange.requestHeaders.getFirst("Authorization") != expected) {
                    return error(exchange, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match.")
                }
                val bytes = exchange.requestBody.readBytes()
                file.parentFile.mkdirs()
                file.writeBytes(bytes)
                val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }
                exchange.responseHeaders.set("ETag", "\"$md5\"")
                exchange.responseHeaders.set("x-oss-request-id", UUID.randomUUID().toString())
                exchange.sendResponseHeaders(200, -1)
            }
            "GET", "HEAD" -> {
                if (!file.isFile) return error(exchange, 404, "NoSuchKey", "The specified key does not exist.")
                val type = when (file.extension.lowercase()) {
                    "jpg", "jpeg" -> "image/jpeg"
                    "png" -> "image/png"
                    else -> "application/octet-stream"
                }
                if (exchange.requestMethod == "HEAD") {
                    exchange.responseHeaders.set("Content-Type", type)
                    exchange.responseHeaders.set("Content-Length", file.length().toString())
                    exchange.sendResponseHeaders(200, -1)
                } else {
                    PbgjServer.send(exchange, 200, type, file.readBytes())
                }
            }
            else -> error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed.")
        }
    }

    /** OSS's V1 string to sign: verb, Content-MD5, Content-Type, Date, x-oss-* headers, /bucket/key. */
    private fun stringToSign(exchange: HttpExchange, bucket: String, key: String): String {
        val headers = exchange.requestHeaders
        val oss = headers.keys.map { it.lowercase() }.filter { it.startsWith("x-oss-") }.sorted()
            .joinToString("") { "$it:${headers.getFirst(it).trim()}\n" }
        return exchange.requestMethod + "\n" +
            headers.getFirst("Content-MD5").orEmpty().trim() + "\n" +
            headers.getFirst("Content-Type").orEmpty().trim() + "\n" +
            headers.getFirst("Date").orEmpty().trim() + "\n" +
            oss + "/$bucket/$key"
    }

    private fun hmac(content: String): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(secret, "HmacSHA1"))
        return Base64.getEncoder().encodeToString(mac.doFinal(content.toByteArray(Charsets.UTF_8)))
    }

    private fun error(exchange: HttpExchange, status: Int, code: String, message: String) {
        val xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>$code</Code><Message>$message</Message>" +
            "<RequestId>${UUID.randomUUID()}</RequestId><HostId>$HOST</HostId></Error>"
        PbgjServer.send(exchange, status, "application/xml", if (exchange.requestMethod == "HEAD") ByteArray(0) else xml.toByteArray())
    }

    /**
     * The server's key and certificate (made once by keytool, for the storage names), and the
     * JVM's trust: the default CAs plus this certificate, for OkHttp (through
     * javax.net.ssl.trustStore) and HttpsURLConnection (the default SSL context).
     */
    private fun sslContext(): SSLContext {
        dir.mkdirs()
        val keyFile = File(dir, "server.p12")
        if (!keyFile.isFile) {
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(
                keytool, "-genkeypair", "-alias", "oss", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=$HOST", "-ext", "SAN=dns:$HOST,dns:$BUCKET.$HOST,dns:*.$HOST",
                "-storetype", "PKCS12", "-keystore", keyFile.path, "-storepass", PASSWORD, "-keypass", PASSWORD
            ).redirectErrorStream(true).start()
            val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
            check(process.waitFor() == 0) { "keytool: $output" }
        }
        val keys = KeyStore.getInstance("PKCS12").apply { keyFile.inputStream().use { load(it, PASSWORD.toCharArray()) } }
        val cert = keys.getCertificate("oss") as X509Certificate

        val defaultTrust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers.filterIsInstance<X509TrustManager>().first()
        val trust = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        defaultTrust.acceptedIssuers.forEachIndexed { i, ca -> trust.setCertificateEntry("ca$i", ca) }
        trust.setCertificateEntry("pbgj-oss", cert)
        val trustFile = File(dir, "trust.p12")
        trustFile.outputStream().use { trust.store(it, PASSWORD.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", trustFile.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")

        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(trust) }.trustManagers
        SSLContext.getInstance("TLS").apply { init(null, trustManagers, null) }.let {
            SSLContext.setDefault(it)
            HttpsURLConnection.setDefaultSSLSocketFactory(it.socketFactory)
        }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keys, PASSWORD.toCharArray()) }.keyManagers
        return SSLContext.getInstance("TLS").apply { init(keyManagers, trustManagers, null) }
    }
}
