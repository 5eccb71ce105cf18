/*
 * Shows the start page in one WebView that every tab shares, registers each opened page with
 * TabsManager and keeps the badge at the tab count. The drawer's callbacks send select, close and
 * new back into that same manager and WebView.
 */
package io.belnevik.relay

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

// The browser screen and the program's start: one WebView, the credit HUD that RelayClient fills,
// and a tabs button that opens the tab drawer.
class BrowserActivity : FragmentActivity() {

    private val tabs = TabsManager()
    private lateinit var web: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        web = findViewById(R.id.web)
        // This needs web to be set first, because openStartTab loads into it and registers it.
        // Each call adds a tab, so the badge reads 1 after launch and 2 after one new tab.
        openStartTab()
        findViewById<View>(R.id.tabs_wrap).setOnClickListener {
            TabDrawerFragment.newInstance(
                tabs.snapshot(),
                tabs.currentId,
                onSelect = { tabs.select(it, web) },
                onClose = { tabs.close(it); showTabCount() },
                onNew = { openStartTab() },
            ).show(supportFragmentManager, "tabs")
        }
    }

    private fun openStartTab() {
        web.loadUrl(START_PAGE)
        tabs.registerCurrent(web)
        showTabCount()
    }

    private fun showTabCount() {
        findViewById<TextView>(R.id.tabs_badge).text = tabs.count().toString()
    }

    companion object {
        const val START_PAGE = "https://vendor.example/"
    }
}
