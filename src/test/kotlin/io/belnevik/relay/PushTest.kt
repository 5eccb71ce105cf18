/*
 * Robolectric tests of RelayFcmService against RelayBackendStub. A new token is registered for the
 * account in the session cookie. A notification message enqueues no refresh, while a data message
 * enqueues AgentRefreshWorker, which retries while signed out and, once signed in, stores the
 * newest record time.
 */
package io.belnevik.relay

import android.content.Context
import android.os.Bundle
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import io.belnevik.relay.stubs.RelayBackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * No credits or plan features are needed, since only push registration and sync are exercised.
     */
    private val backend = RelayBackendStub(credits = 0, plan = emptySet())
    private val ctx get() = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(RelayFcmService::class.java).create().get()

    @After
    fun stopBackend() = backend.close()

    /**
     * The refresh work is found by using the worker's class name as its tag.
     */
    private fun refreshes() = WorkManager.getInstance(ctx).getWorkInfosByTag(AgentRefreshWorker::class.java.name).get()

    private fun dataPush() = RemoteMessage.Builder("relay@fcm.googleapis.com").addData("kind", "sync").build()

    @Test
    fun newTokenIsRegisteredForTheSignedInAccount() {
        signIn("ana")
        service.onNewToken("tok-1")
        waitFor("the token at the backend") { backend.tokens("ana") == listOf("tok-1") }
    }

    @Test
    fun dataPushRunsARefreshThatPullsNewRecords() {
        // Starts WorkManager through the manifest's startup provider, as a device does at process start.
        ctx.contentResolver.acquireContentProviderClient("io.belnevik.relay.androidx-startup")!!.close()

        val withNotification = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Hello")
            putString("kind", "sync")
        }
        // A message built with notification keys must enqueue nothing, even though its data names
        // a sync.
        service.onMessageReceived(RemoteMessage(withNotification))
        assertTrue(refreshes().isEmpty())

        service.onMessageReceived(dataPush())
        // Without a session the worker's pull gives null, so its retry puts the work back to
        // ENQUEUED after one counted attempt.
        waitFor("a retry without a session") {
            refreshes().single().let { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 1 }
        }
        // Cancelling and pruning clear that work, so the later single lookup sees only the next
        // refresh.
        WorkManager.getInstance(ctx).cancelAllWork().result.get()
        WorkManager.getInstance(ctx).pruneWork().result.get()

        signIn("ana")
        assertTrue(RelayClient.deviceSyncPushNote(ctx, "https://a.example/", "First", "one"))
        // The pause gives the two notes different updated_at values.
        Thread.sleep(5)
        assertTrue(RelayClient.deviceSyncPushNote(ctx, "", "Second", "two"))
        // The backend stub returns records in ascending updated_at, so index 1 is the newest.
        val newest = RelayClient.deviceSyncList(ctx)!!.getJSONObject(1).getLong("updated_at")
        service.onMessageReceived(dataPush())
        waitFor("the refresh") { refreshes().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
        val prefs = ctx.getSharedPreferences("agent_refresh", Context.MODE_PRIVATE)
        assertEquals(newest, prefs.getLong(AgentRefreshWorker.KEY_SINCE, 0))
    }
}
