/*
 * Shows the open tabs in a dialog as rows that select on tap, each with a close button, plus a
 * new-tab button. Every action calls back to the creator and then dismisses the dialog, and
 * newInstance puts all data and callbacks into plain fields.
 */
package io.belnevik.relay

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

class TabDrawerFragment : DialogFragment() {
    companion object {
        /**
         * State is held in plain fields rather than arguments. A system-recreated instance
         * therefore starts with an empty list and null callbacks, so it closes itself in onCreate.
         */
        fun newInstance(
            tabs: List<TabsManager.Tab>,
            currentId: String,
            onSelect: (String) -> Unit,
            onClose: (String) -> Unit,
            onNew: () -> Unit,
        ) = TabDrawerFragment().apply {
            // Only the reference is kept, so the rows show the list's contents as they are when
            // onViewCreated runs.
            data = tabs
            this.currentId = currentId
            this.onSelect = onSelect
            this.onClose = onClose
            this.onNew = onNew
        }
    }
    private var data: List<TabsManager.Tab> = emptyList()
    /**
     * Compared with each tab.id to tint one row; the empty default tints no row unless a tab's id
     * is empty.
     */
    private var currentId: String = ""
    /**
     * This is the field onCreate checks to decide whether the instance came from newInstance.
     */
    private var onSelect: ((String) -> Unit)? = null
    private var onClose: ((String) -> Unit)? = null
    private var onNew: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onSelect == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tab_drawer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.tabs_list)
        // Rows follow list order; an empty list leaves only the new-tab button.
        data.forEach { tab ->
            val row = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.HORIZONTAL
                // These are raw pixels, not dp, so row spacing changes with screen density.
                setPadding(24, 20, 24, 20)
                if (tab.id == currentId) setBackgroundColor(Color.parseColor("#33EC008C"))
                // Each callback runs before dismiss, while the dialog is still attached.
                setOnClickListener { onSelect?.invoke(tab.id); dismiss() }
            }
            row.addView(TextView(requireContext()).apply {
                text = tab.url
                setTextColor(Color.WHITE)
                textSize = 14f
                // Zero width with weight 1 gives the URL all the space the close button leaves,
                // and maxLines keeps each row to one line.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                maxLines = 1
            })
            row.addView(ImageButton(requireContext()).apply {
                setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
                setBackgroundColor(Color.TRANSPARENT)
                // Closing a tab also dismisses the drawer, so closing several tabs means reopening
                // it each time.
                setOnClickListener { onClose?.invoke(tab.id); dismiss() }
            })
            list.addView(row)
        }
        view.findViewById<ImageButton>(R.id.btn_new_tab).setOnClickListener {
            onNew?.invoke(); dismiss()
        }
    }
}
