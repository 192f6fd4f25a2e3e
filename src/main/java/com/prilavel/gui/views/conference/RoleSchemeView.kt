/*
 * Lets the user pick a conference role scheme from a spinner and mirrors its text in an edit
 * field. updateSpinner reloads the schemes from FSM and selects the one matching the current
 * podium. isSyncingSelection keeps that programmatic selection from reaching onSchemaSelected, so
 * only user choices do.
 */
package com.prilavel.gui.views.conference

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.prilavel.gui.logic.adapters.ParticipantsAdapter
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.RoleSchemeLayoutBinding
import com.vc.data.conference.ConferenceScheme
import com.vc.data.conference.toConferenceScheme
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.FSM

class RoleSchemeView : FrameLayout, ThemeChangeListener {
    private lateinit var binding: RoleSchemeLayoutBinding

    private var spinnerAdapter: ParticipantsAdapter? = null

    /**
     * Holds the schemes in spinner order, so spinner position n is roleSchema[n].
     */
    private var roleSchema = mutableListOf<ConferenceScheme>()
    private var isAutoSelector: Boolean = false
    private var isSyncingSelection: Boolean = false

    var onSchemaSelected: (ConferenceScheme) -> Unit = {}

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
        binding = RoleSchemeLayoutBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        spinnerAdapter = ParticipantsAdapter(context, R.layout.spinner_item)
        binding.spinner.adapter = spinnerAdapter
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val schema = roleSchema[position]
                val schemaAsString = schema.toString()
                // The adapter and text field are updated before the flag check, so a programmatic
                // selection still refreshes what is shown.
                spinnerAdapter?.setSelectedItem(schemaAsString)
                binding.etParticipantsCount.setText(schemaAsString)
                // A selection caused by updateSpinner is swallowed here instead of being reported
                // as a user choice.
                if (isSyncingSelection) {
                    isSyncingSelection = false
                    return
                }
                onSchemaSelected(schema)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        setTheme()
    }

    override fun setTheme() {
        with(binding) {
            // SRC_IN tints the spinner icon with the theme's icon color while keeping the icon's
            // shape.
            etParticipantsCount.setTextSize(16f)
            ivSpinner.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    getIconColor(),
                    BlendModeCompat.SRC_IN
                )
            )
        }
    }

    fun updateSpinner(autoRoleSchema: Boolean, currentRoleSchemaIdx: Int) {
        isAutoSelector = autoRoleSchema
        roleSchema.clear()
        spinnerAdapter?.clear()
        // Each id from FSM becomes a ConferenceScheme, and the adapter receives their strings in
        // the same order.
        val schema = FSM.GetConferenceRoleSchema().map { conferenceRoleSchemaId ->
            conferenceRoleSchemaId.toConferenceScheme()
        }
        roleSchema = schema.toMutableList()

        roleSchema.forEach { schema->
            spinnerAdapter?.add(schema.toString())
        }

        // Matches by podium value, not by list index: with podiums 1, 2 and 4 and
        // currentRoleSchemaIdx 4, syncIdx is 2.
        val syncIdx = roleSchema.indexOfFirst { schema ->
            schema.podium == currentRoleSchemaIdx
        }
        // No match gives -1, so the method returns with the lists reloaded but without selecting a
        // scheme or setting the text.
        if (syncIdx !in roleSchema.indices)  return
        // The flag is set only when the position changes, since only then does the spinner
        // deliver a selection event; the listener clears it when that event arrives.
        isSyncingSelection = binding.spinner.selectedItemPosition != syncIdx
        binding.spinner.setSelection(syncIdx)
        // The text is also set here because, when the position is unchanged, no selection event
        // follows.
        binding.etParticipantsCount.setText(roleSchema[syncIdx].toString())
    }
}
