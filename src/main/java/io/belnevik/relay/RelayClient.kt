/*
 * Sends the app's requests to the backend from a stateless singleton whose only shared input is
 * the WebView cookie store. reportAction and registerPushToken return at once and run on an IO
 * coroutine, forwarding the cookie directly, and reportAction shows the reply in the activity's
 * credit HUD. The sync calls first trade the cookie for a bearer key through sessionApiKey, block
 * the calling thread, and report any failure only as null or false. No method rethrows an
 * exception.
 */
package io.belnevik.relay

import android.content.Context
import android.webkit.CookieManager
import android.widget.TextView
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

// RelayClient — talks to the Relay backend API.
// Handles: action logging, session key retrieval, device sync, push token registration.
object RelayClient {

    /**
     * Used by the action, sync and push endpoints; the cookie lookups and the key listing name
     * their own host in each call.
     */
    private const val BASE = "https://api.vendor.example"

    // ── Action logging ────────────────────────────────────────────────────────
    // Reports a feature action to the backend and updates the credit HUD.
    fun reportAction(ctx: Context, feature: String) {
        // Each call launches on a new scope that nothing keeps or cancels, so the request runs on
        // after the method returns.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url  = URL("$BASE/v1/relay/actions")
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json")
                // Generated per call, so two reportAction calls for the same feature never share a
                // key.
                conn.setRequestProperty("Idempotency-Key", UUID.randomUUID().toString())
                conn.setRequestProperty("User-Agent", "RelayMobile/${BuildConfig.VERSION_NAME} (Android)")

                // Forward session cookie from WebView CookieManager
                val cookie = CookieManager.getInstance().getCookie("https://vendor.example/")
                // With no cookie the request is still sent, just without one.
                if (cookie != null) conn.setRequestProperty("Cookie", cookie)

                val payload = JSONObject()
                    .put("feature",  feature)
                    .put("source",   "relay-mobile-android")
                    .put("version",  BuildConfig.VERSION_NAME)
                    .toString()

                conn.outputStream.use { it.write(payload.toByteArray()) }

                // A Context that is not a BrowserActivity, such as an application context, still
                // sends the report but leaves the HUD alone in every branch.
                val activity = ctx as? BrowserActivity
                when (conn.responseCode) {
                    200 -> {
                        val body = JSONObject(conn.inputStream.bufferedReader().readText())
                        // A missing or non-numeric remaining gives -1, which the check below
                        // ignores: {"remaining":0} shows "0 credits", while {} changes nothing.
                        val remaining = body.optInt("remaining", -1)
                        if (remaining >= 0) {
                            if (activity != null) {
                                activity.runOnUiThread {
                                    val hud = activity.findViewById<TextView>(R.id.credit_hud)
                                    hud.text = "$remaining credits"
                                    hud.visibility = TextView.VISIBLE
                                }
                            }
                        }
                    }
                    // 402 and 403 set the same colour and upgrade link and differ only in text;
                    // the 200 branch sets only text and visibility, so this colour and click
                    // target remain afterwards.
                    402 -> {
                        // Cap reached — show upgrade prompt in the credit HUD
                        if (activity != null) {
                            activity.runOnUiThread {
                                val hud = activity.findViewById<TextView>(R.id.credit_hud)
                                hud.text = "Credit cap reached — tap to upgrade"
                                hud.setBackgroundColor(android.graphics.Color.parseColor("#EC008C"))
                                hud.visibility = TextView.VISIBLE
                                hud.setOnClickListener {
                                    activity.startActivity(
                                        android.content.Intent(
                                            android.content.Intent.ACTION_VIEW,
                                            android.net.Uri.parse("https://vendor.example/code/console/plan")
                                        )
                                    )
                                }
                            }
                        }
                    }
                    403 -> {
                        if (activity != null) {
                            activity.runOnUiThread {
                                val hud = activity.findViewById<TextView>(R.id.credit_hud)
                                hud.text = "Feature not entitled"
                                hud.setBackgroundColor(android.graphics.Color.parseColor("#EC008C"))
                                hud.visibility = TextView.VISIBLE
                                hud.setOnClickListener {
                                    activity.startActivity(
                                        android.content.Intent(
                                            android.content.Intent.ACTION_VIEW,
                                            android.net.Uri.parse("https://vendor.example/code/console/plan")
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                conn.disconnect()
            } catch (e: Exception) { /* silent — never block user */ }
        }
    }

    // ── Session API key retrieval ─────────────────────────────────────────────
    // Uses the WebView session cookie to get a live rvn_ key.
    private fun sessionApiKey(ctx: Context): String? {
        // Runs two network steps on the calling thread, so it must not run on the main thread;
        // there Android throws NetworkOnMainThreadException, which the catch turns into null.
        return try {
            val cookie = CookieManager.getInstance()
                .getCookie("https://vendor.example") ?: return null
            val url  = URL("https://vendor.example/api/keys")
            val conn = url.openConnection() as HttpsURLConnection
            conn.requestMethod = "GET"
            conn.setRequestProperty("Cookie", cookie)
            conn.setRequestProperty("Accept", "application/json")
            conn.connectTimeout = 10_000
            conn.readTimeout    = 10_000
            // Every non-200 status gives null, so callers cannot tell a rejected session from a
            // server error.
            if (conn.responseCode != 200) { conn.disconnect(); return null }
            val body = conn.inputStream.bufferedReader().readText()
            conn.disconnect()
            // A body that is not a JSON object throws and becomes null; an object without a keys
            // array is also null.
            val arr = JSONObject(body).optJSONArray("keys") ?: return null
            // Find the first active rvn_ key
            for (i in 0 until arr.length()) {
                val k = arr.optJSONObject(i) ?: continue
                val id = k.optString("id", "")
                // A missing is_active counts as active:
                // [{"id":"rvn_a","is_active":false},{"id":"rvn_b"}] returns rvn_b, and a list with
                // no rvn_ id returns null.
                if (id.startsWith("rvn_") && k.optBoolean("is_active", true)) return id
            }
            null
        } catch (e: Exception) { null }
    }

    // ── Cloud sync pull ───────────────────────────────────────────────────────
    // Returns records since `since` from the backend, using the session key.
    fun deviceSyncList(ctx: Context, since: Long = 0): JSONArray? {
        // Each pull looks up a key first, so it costs two round trips, and a null key ends it
        // before the sync request.
        val key = sessionApiKey(ctx) ?: return null
        return try {
            // since goes into the query as given, 0 by default; the limit is fixed at 2000 and
            // cannot be set by callers.
            val url  = URL("$BASE/v1/relay/device-sync?limit=2000&since=$since")
            val conn = url.openConnection() as HttpsURLConnection
            conn.requestMethod = "GET"
            conn.setRequestProperty("Authorization", "Bearer $key")
            conn.connectTimeout = 10_000
            conn.readTimeout    = 15_000
            if (conn.responseCode != 200) { conn.disconnect(); return null }
            val body = conn.inputStream.bufferedReader().readText()
            conn.disconnect()
            JSONObject(body).optJSONArray("records")
        } catch (e: Exception) { null }
    }

    // ── Cloud sync push ───────────────────────────────────────────────────────
    // Posts a single note record to the backend using the session key.
    fun deviceSyncPushNote(
        ctx: Context,
        url: String,
        title: String,
        noteBody: String,
    ): Boolean {
        // Like deviceSyncList, blocks for both the key lookup and the post, and returns false when
        // no key is found.
        val key = sessionApiKey(ctx) ?: return false
        return try {
            val now = System.currentTimeMillis()
            val payload = JSONObject().apply {
                // A new random id per call, so pushing the same note twice sends two payload ids
                // under one record key.
                put("id", "mobile-${UUID.randomUUID()}")
                put("url", url)
                put("domain", "")
                put("title", title)
                put("body", noteBody)
                put("createdAt", now)
                put("updatedAt", now)
            }
            val record = JSONObject().apply {
                put("key", if (url.isEmpty()) "note:global" else "note:$url")
                put("kind", "note")
                put("updated_at", now)
                put("payload", payload)
            }
            val reqBody = JSONObject().apply {
                put("device", "Relay Android")
                put("records", JSONArray().put(record))
            }
            val conn = URL("$BASE/v1/relay/device-sync")
                .openConnection() as HttpsURLConnection
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Authorization", "Bearer $key")
            conn.doOutput = true
            conn.outputStream.use { it.write(reqBody.toString().toByteArray()) }
            val ok = conn.responseCode == 200
            conn.disconnect()
            ok
        } catch (e: Exception) { false }
    }

    // Register FCM token with the Relay backend for push notifications
    fun registerPushToken(ctx: Context, token: String) {
        // Authenticates with the cookie alone, with no key lookup, and the caller never learns the
        // outcome.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url  = URL("$BASE/v1/relay/push/register")
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json")
                val cookie = CookieManager.getInstance().getCookie("https://vendor.example/")
                if (cookie != null) conn.setRequestProperty("Cookie", cookie)

                val payload = JSONObject()
                    .put("token",    token)
                    .put("platform", "fcm")
                    .put("app",      "relay-mobile-android")
                    .put("version",  BuildConfig.VERSION_NAME)
                    .toString()

                conn.outputStream.use { it.write(payload.toByteArray()) }
                // Reading responseCode makes the connection finish the exchange and read the
                // status; the value is discarded.
                conn.responseCode
                conn.disconnect()
            } catch (e: Exception) { }
        }
    }
}
