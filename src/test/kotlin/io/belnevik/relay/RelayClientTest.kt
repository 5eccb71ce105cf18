/*
 * Tests RelayClient against a backend that gives each account 2 credits and a plan holding only
 * summarize. It covers the credit HUD's text and upgrade link, and note sync with and without a
 * session.
 */
package io.belnevik.relay

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import io.belnevik.relay.stubs.RelayBackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RelayClientTest {

    private val backend = RelayBackendStub(credits = 2, plan = setOf("summarize"))
    private val ctx get() = RuntimeEnvironment.getApplication()

    @After
    fun stopBackend() = backend.close()

    private fun reportAndShow(activity: BrowserActivity, feature: String): String {
        val hud = activity.findViewById<TextView>(R.id.credit_hud)
        // Clearing the HUD first lets waitFor tell the new text from the last one, since the
        // report finishes off the main thread.
        hud.text = ""
        RelayClient.reportAction(activity, feature)
        waitFor("the credit HUD") { hud.text.isNotEmpty() }
        return hud.text.toString()
    }

    @Test
    fun reportActionShowsCreditsThenCapThenNotEntitled() {
        signIn("ana")
        val activity = launchBrowser()
        // Worked trace: 2 credits drop to 1, then to 0. The third call meets 0 credits, gets 402
        // and shows the cap text. Translate is outside the plan and gets 403, since the plan check
        // comes before the credit check.
        assertEquals("1 credits", reportAndShow(activity, "summarize"))
        assertEquals("0 credits", reportAndShow(activity, "summarize"))
        assertEquals("Credit cap reached — tap to upgrade", reportAndShow(activity, "summarize"))
        // Once the cap is shown, tapping the HUD starts a VIEW intent for the plan page.
        activity.findViewById<TextView>(R.id.credit_hud).performClick()
        val plan = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, plan.action)
        assertEquals(Uri.parse("https://vendor.example/code/console/plan"), plan.data)
        assertEquals("Feature not entitled", reportAndShow(activity, "translate"))
    }

    @Test
    fun syncPushesNotesAndPullsThemSinceATime() {
        // Without the session cookie, pushing a note returns false and listing gives null.
        assertFalse(RelayClient.deviceSyncPushNote(ctx, "", "Lost", "no session"))
        assertNull(RelayClient.deviceSyncList(ctx))

        signIn("ana")
        assertTrue(RelayClient.deviceSyncPushNote(ctx, "https://a.example/", "First", "one"))
        Thread.sleep(5)
        assertTrue(RelayClient.deviceSyncPushNote(ctx, "", "Second", "two"))
        val all = RelayClient.deviceSyncList(ctx)!!
        assertEquals(2, all.length())
        val first = all.getJSONObject(0)
        // A note's key is note: plus its page URL, and an empty URL gives note:global.
        assertEquals("note:https://a.example/", first.getString("key"))
        assertEquals("one", first.getJSONObject("payload").getString("body"))
        assertEquals("note:global", all.getJSONObject(1).getString("key"))
        assertEquals("Second", all.getJSONObject(1).getJSONObject("payload").getString("title"))

        // The stub keeps only records whose updated_at is strictly greater than since, so the
        // first note drops out.
        val later = RelayClient.deviceSyncList(ctx, first.getLong("updated_at"))!!
        assertEquals(1, later.length())
        assertEquals("note:global", later.getJSONObject(0).getString("key"))
    }
}
