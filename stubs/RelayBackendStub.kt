// Stand-in for the Relay backend (https://vendor.example and https://api.vendor.example), which can't be had
// here: a small in-process HTTPS server on 127.0.0.1:443 that keeps the backend's rules. Sign-in is not
// rebuilt: the cookie session=NAME stands for the signed-in account NAME. stubs/hosts points both names at
// this machine and scripts/android-res.sh makes the certificate; the pom's argLine gives both to the JVM.
package io.belnevik.relay.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.json.JSONArray
import org.json.JSONObject

/** Each new account starts with [credits]; actions outside [plan]'s features are refused. */
class RelayBackendStub(private val credits: Int, private val plan: Set<String>) : AutoCloseable {

    private class Account(val key: String, var credits: Int) {
        val records = mutableMapOf<String, JSONObject>()
        val tokens = mutableListOf<String>()
    }

    private val accounts = mutableMapOf<String, Account>()
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)

    init {
        val pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val store = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("javax.net.ssl.trustStore")).use { store.load(it, pass) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(store, pass)
        val tls = SSLContext.getInstance("TLS")
        tls.init(keys.keyManagers, null, null)
        server.httpsConfigurator = HttpsConfigurator(tls)
        server.createContext("/", ::handle)
        server.start()
    }

    /** The push tokens registered for the account [name]. */
    @Synchronized
    fun tokens(name: String): List<String> = accounts[name]?.tokens?.toList().orEmpty()

    override fun close() = server.stop(0)

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val text = ex.requestBody.readBytes().decodeToString()
        val body = if (text.isEmpty()) JSONObject() else JSONObject(text)
        val host = ex.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        val (code, reply) = when ("$host ${ex.requestMethod} ${ex.requestURI.path}") {
            "vendor.example GET /api/keys" -> session(ex)?.let {
                200 to JSONObject().put("keys", JSONArray().put(JSONObject().put("id", it.key).put("is_active", true)))
            }
            "api.vendor.example POST /v1/relay/actions" -> session(ex)?.let {
                when {
                    body.optString("feature") !in plan -> 403 to JSONObject()
                    it.credits == 0 -> 402 to JSONObject()
                    else -> 200 to JSONObject().put("remaining", --it.credits)
                }
            }
            "api.vendor.example GET /v1/relay/device-sync" -> bearer(ex)?.let {
                val query = ex.requestURI.query.orEmpty().split('&').associate { p -> p.substringBefore('=') to p.substringAfter('=') }
                val since = query["since"]?.toLong() ?: 0
                val newer = it.records.values.filter { r -> r.getLong("updated_at") > since }.sortedBy { r -> r.getLong("updated_at") }
                200 to JSONObject().put("records", JSONArray(newer.take(query["limit"]?.toInt() ?: newer.size)))
            }
            "api.vendor.example POST /v1/relay/device-sync" -> bearer(ex)?.let {
                val records = body.getJSONArray("records")
                for (i in 0 until records.length()) {
                    val record = records.getJSONObject(i)
                    val kept = it.records[record.getString("key")]
                    if (kept == null || kept.getLong("updated_at") <= record.getLong("updated_at")) {
                        it.records[record.getString("key")] = record
                    }
                }
                200 to JSONObject()
            }
            "api.vendor.example POST /v1/relay/push/register" -> session(ex)?.let {
                it.tokens += body.getString("token")
                200 to JSONObject()
            }
            else -> 404 to JSONObject()
        } ?: (401 to JSONObject())
        val bytes = reply.toString().toByteArray()
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** The account whose session cookie the request carries, made with its key on its first request. */
    private fun session(ex: HttpExchange): Account? {
        val name = ex.requestHeaders.getFirst("Cookie")?.split(';')?.map { it.trim() }
            ?.firstOrNull { it.startsWith("session=") }?.substringAfter('=') ?: return null
        return accounts.getOrPut(name) { Account("rvn_" + UUID.randomUUID().toString().replace("-", ""), credits) }
    }

    /** The account whose key the request's Bearer authorization carries. */
    private fun bearer(ex: HttpExchange): Account? {
        val key = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: return null
        return accounts.values.firstOrNull { it.key == key }
    }
}
