package io.belnevik.relay

import android.webkit.WebView
import java.util.UUID

/**
 * Pestañas minimal usando SOLO el WebView existente (sin multi-WebView).
 *
 * Enfoque: mantenemos una lista de pestañas por URL + título. Al cambiar de
 * pestaña cargamos su URL en el mismo WebView.
 */
class TabsManager {

    data class Tab(val id: String, var url: String, var title: String = "")

    private val tabs = mutableListOf<Tab>()
    var currentId: String = ""
        private set

    /** Registra la pestaña actual. */
    fun registerCurrent(web: WebView) {
        val id = UUID.randomUUID().toString()
        // A null WebView URL falls back to the placeholder.
        tabs.add(Tab(id, web.url ?: "https://home.example/", ""))
        currentId = id
    }

    fun snapshot(): List<Tab> = tabs.toList()

    fun count(): Int = tabs.size

    /** Cambia a la pestaña id: carga su URL en el mismo WebView. */
    fun select(id: String, web: WebView) {
        // An unknown id is ignored: nothing loads and the current tab stays the same.
        val t = tabs.firstOrNull { it.id == id } ?: return
        web.loadUrl(t.url)
        currentId = id
    }

    /** Cierra la pestaña id. Si era la activa, pasa a la primera que quede. */
    fun close(id: String) {
        tabs.removeAll { it.id == id }
        // Closing the last tab leaves currentId empty. The WebView is not touched here, so it
        // keeps showing the closed page.
        if (currentId == id) currentId = tabs.firstOrNull()?.id ?: ""
    }
}
