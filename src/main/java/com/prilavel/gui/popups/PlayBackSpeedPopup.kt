/*
 * Shows a popup listing playback speeds built from three parallel string-array resources, marks
 * the one equal to the speed passed in, and on a tap hands that speed to applySpeedCallback and
 * dismisses. show() is the entry point: it inflates the binding once, gets a PopupWindow from
 * PopupHelper, wires the list in setup(), positions the popup, then tints it in setTheme(). Both
 * setup() and setTheme() read binding, whose getter throws until show() has inflated it.
 */
package com.prilavel.gui.popups

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.media.R
import com.prilavel.videochat.databinding.PlaybackPopupBinding
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

class PlayBackSpeedPopup(
    private val anchorView: View,
    private val applySpeedCallback: (Float) -> Unit,
    private val currentSpeed: Float
) : ThemeChangeListener {

    data class SpeedOption(val label: String, val description: String, val value: Float, val isCurrent: Boolean)

    private var _binding: PlaybackPopupBinding? = null

    /**
     * Non-null access to _binding; throws RuntimeException while nothing is inflated.
     */
    private val binding: PlaybackPopupBinding
        get() = _binding ?: throw RuntimeException("PlaybackPopupBinding is null")
    /**
     * Replaced with a fresh list on each setup() call.
     */
    var items: List<SpeedOption> = emptyList()

    /**
     * Option i takes its label, description and value from index i of each array, so the other two
     * arrays need at least as many entries as speed_labels. Each value must parse as a Float, or
     * toFloat throws NumberFormatException.
     */
    private fun getSpeedOptionItem(): List<SpeedOption> {
        val list: MutableList<SpeedOption> = ArrayList()
        val speedLabels = VCEngine.appInfo().appCtx.resources.getStringArray(R.array.speed_labels);
        val speedValuesDescription = VCEngine.appInfo().appCtx.resources.getStringArray(R.array.speed_values_description);
        val speedValues = VCEngine.appInfo().appCtx.resources.getStringArray(R.array.speed_values);
        var index = 0;
        // Arguments run left to right, so the insert slot, the description and the value all read
        // index before the final index++ moves it on. isCurrent uses exact Float equality, so a
        // currentSpeed of 1.5f matches an entry of "1.5".
        speedLabels.forEach { speed -> list.add(index, SpeedOption(speed, speedValuesDescription[index], speedValues[index].toFloat(), currentSpeed == speedValues[index++].toFloat()) )  }
        return list.toList();
    }

    override fun setTheme() {
        // A null background is skipped; SRC_IN repaints the drawable's visible pixels in the
        // background color and keeps its shape.
        binding.speedsRecycleView.background?.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getBackgroundColor(), BlendModeCompat.SRC_IN))
    }

    fun setup(popupWindow: PopupWindow) {
        with(binding) {
            speedsRecycleView.layoutManager = LinearLayoutManager(popupWindow.contentView.context)
            items = getSpeedOptionItem()
            speedsRecycleView.adapter = ItemAdapter(items) { option ->
                applySpeedCallback(option.value)
                popupWindow.dismiss()
            }
        }
    }

    fun show() {
        // The binding is kept across calls, so a second show() hands the same root view to a new
        // PopupWindow.
        if (_binding == null)
            _binding = PlaybackPopupBinding.inflate(LayoutInflater.from(anchorView.context))
        val contentView = binding.root
        val popupWindow = PopupHelper.getInitializedPopupWindow(contentView,anchorView, type = PopupType.PLAYBACK_SPEED);
        setup(popupWindow)
        PopupHelper.setupPopupViewSettings(contentView, popupWindow, anchorView, type = PopupType.PLAYBACK_SPEED)
        setTheme()
    }
    inner class ItemAdapter(private val items: List<SpeedOption>, private val onItemClick: (SpeedOption) -> Unit) : RecyclerView.Adapter<ItemAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(com.prilavel.videochat.R.layout.speed_item, parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.label.text = item.label
            holder.description.text = item.description
            holder.itemView.setOnClickListener { onItemClick(item) }

            // Only the current option gets a checkmark drawable; other rows clear it so a reused
            // holder does not keep an earlier checkmark.
            if (item.isCurrent) {
                // Each bind loads a new checkmark and tints it with the primary color, the same
                // color as the row's text.
                val iconChecked = VCEngine.appInfo().appCtx.getDrawable(com.prilavel.videochat.R.drawable.ic_cheked)
                iconChecked?.let {
                    it.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getPrimaryColor(), BlendModeCompat.SRC_IN)
                }
                holder.checkedImageView.setImageDrawable(iconChecked)

                holder.label.setTextColor(getPrimaryColor())
                holder.description.setTextColor(getPrimaryColor())
            } else {
                holder.checkedImageView.setImageDrawable(null)
                holder.label.setTextColor(getPrimaryTextColor())
                holder.description.setTextColor(getPrimaryTextColor())
            }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val label: TextView = view.findViewById(com.prilavel.videochat.R.id.label)
            val description: TextView = view.findViewById(com.prilavel.videochat.R.id.description)
            val checkedImageView: ImageView = view.findViewById(com.prilavel.videochat.R.id.image_view_checked)
        }
    }

}
