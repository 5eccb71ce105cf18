/*
 * Robolectric tests of the browser screen's launch state, of the tab drawer's new, select and
 * close actions as seen in the badge and the drawer rows, and of TabsManager called directly.
 */
package io.belnevik.relay

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {

    private fun badge(activity: BrowserActivity) = activity.findViewById<TextView>(R.id.tabs_badge).text.toString()

    private fun openDrawer(activity: BrowserActivity): View {
        click(activity.findViewById(R.id.tabs_wrap))
        // The drawer is looked up by the tag BrowserActivity shows it under, and requireView
        // throws if the click did not show it.
        return (activity.supportFragmentManager.findFragmentByTag("tabs") as DialogFragment).requireView()
    }

    private fun rows(drawer: View) = drawer.findViewById<ViewGroup>(R.id.tabs_list)

    private fun click(view: View) {
        view.performClick()
        // Idling runs the main-thread work the click posted, such as committing the dialog
        // fragment, before the test reads any view.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launchShowsStartPageWithHiddenHudAndOneTab() {
        val activity = launchBrowser()
        assertEquals(BrowserActivity.START_PAGE, activity.findViewById<WebView>(R.id.web).url)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.credit_hud).visibility)
        assertEquals("1", badge(activity))
    }

    @Test
    fun tabDrawerListsSelectsClosesAndOpensTabs() {
        val activity = launchBrowser()
        val web = activity.findViewById<WebView>(R.id.web)
        click(openDrawer(activity).findViewById(R.id.btn_new_tab))
        assertEquals("2", badge(activity))

        web.loadUrl("https://vendor.example/elsewhere")
        var rows = rows(openDrawer(activity))
        assertEquals(2, rows.childCount)
        // Only the current tab's row has a background, and the newly opened second tab is current.
        assertNull(rows.getChildAt(0).background)
        assertNotNull(rows.getChildAt(1).background)
        // Selecting the first tab brings its start page back into the shared WebView after it had
        // moved elsewhere.
        click(rows.getChildAt(0))
        assertEquals(BrowserActivity.START_PAGE, web.url)

        rows = rows(openDrawer(activity))
        assertNotNull(rows.getChildAt(0).background)
        // The row's second child closes the tab. With two tabs open this leaves one, and that
        // tab's row is then marked current.
        click((rows.getChildAt(0) as ViewGroup).getChildAt(1))
        assertEquals("1", badge(activity))
        rows = rows(openDrawer(activity))
        assertEquals(1, rows.childCount)
        assertNotNull(rows.getChildAt(0).background)
    }

    @Test
    fun tabsManagerIgnoresUnknownIdsAndEmptiesCurrentOnLastClose() {
        val web = launchBrowser().findViewById<WebView>(R.id.web)
        val tabs = TabsManager()
        tabs.registerCurrent(web)
        val only = tabs.currentId
        web.loadUrl("https://vendor.example/elsewhere")
        // An unknown id leaves both the WebView's URL and the current id untouched.
        tabs.select("unknown", web)
        assertEquals("https://vendor.example/elsewhere", web.url)
        assertEquals(only, tabs.currentId)
        tabs.close(only)
        // Closing the last tab leaves currentId as an empty string.
        assertEquals("", tabs.currentId)
        assertEquals(0, tabs.count())
    }
}
