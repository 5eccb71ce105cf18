/*
 * Helpers shared by the Robolectric tests: launching the manifest's launcher activity, signing in
 * by cookie, and polling for results that arrive from other threads.
 */
package io.belnevik.relay

import android.os.Looper
import android.webkit.CookieManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the activity that the manifest's launcher intent names, as the launcher does. */
fun launchBrowser(): BrowserActivity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // asSubclass throws ClassCastException if the launcher names an activity outside
    // BrowserActivity's hierarchy.
    val activity = Class.forName(intent.component!!.className).asSubclass(BrowserActivity::class.java)
    return Robolectric.buildActivity(activity, intent).setup().get()
}

/** Sets the session cookie as the WebView's sign-in does. */
fun signIn(account: String) = CookieManager.getInstance().setCookie("https://vendor.example", "session=$account")

/** Runs the main looper until [done], for work that ends off the main thread. */
fun waitFor(what: String, done: () -> Boolean) {
    // Polls every 20 ms for at most 20 s, idling the main looper each round so posted results
    // land. On timeout, check throws IllegalStateException naming what was awaited.
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
