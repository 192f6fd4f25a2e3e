/*
 * Lists conference modes in a vertical RecyclerView that does not scroll, and reports the tapped
 * mode through onModeSelected. Every constructor runs init, which inflates the layout, attaches it
 * and wires the adapter, so render can be called as soon as the view exists.
 */
package com.prilavel.gui.views.conference

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.prilavel.gui.logic.adapters.conference.ConferenceModesAdapter
import com.prilavel.videochat.databinding.ConferenceModeLayoutBinding
import com.vc.data.ConferenceProperty
import com.vc.gui.logic.ThemeChangeListener

class ConferenceModesList: FrameLayout, ThemeChangeListener {
    private lateinit var modesAdapter: ConferenceModesAdapter
    private lateinit var binding: ConferenceModeLayoutBinding

    var onModeSelected: (ConferenceProperty) -> Unit = {}

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        binding = ConferenceModeLayoutBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        // The lambda reads onModeSelected at click time, so a callback assigned after construction
        // still receives selections.
        modesAdapter = ConferenceModesAdapter { onModeSelected(it) }

        binding.rvOtherModes.apply {
            adapter = modesAdapter
            layoutManager = object : LinearLayoutManager(context) {
                // Vertical scrolling is turned off so the list does not scroll on its own.
                override fun canScrollVertically(): Boolean = false
            }
        }
    }

    fun render(delegates: List<ConferenceProperty>) {
        modesAdapter.submitList(delegates)
    }
}
