/*
 * Shows a dialog for choosing the sort order (by name or by status) and whether groups are shown.
 * Each change is saved to PreferencesManager at once, and a sticky EventBus event is posted, so
 * subscribers that register later still receive the latest value. show() builds a TCDialog whose
 * content is inflated through createContentView. That method first loads the stored values, then
 * attaches the listeners, then applies theme colors. The binding exists from that inflation until
 * the dismiss callback clears it.
 */
package com.vc.gui.dialogs

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import com.prilavel.media.R
import com.prilavel.media.databinding.DialogSortingContactsBinding
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventShowGroupsChanged
import com.vc.events.EventSortModeChanged
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.dialogs.tc_dialogs.elements.DialogController
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.TextValue
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import unnamed.tcPaddingsDp

class SortingContactsDialog() : ThemeChangeListener {
    /**
     * This is set only in show(), so the listeners and setDefaultBtnValues must not run before
     * show(), or they throw UninitializedPropertyAccessException.
     */
    private lateinit var preferences: PreferencesManager
    var _binding: DialogSortingContactsBinding? = null
    /**
     * Valid only between createContentView and dismiss; any access outside that window ends in
     * an IllegalStateException.
     */
    val binding get() = _binding ?: error("DialogSortingContactsBinding is null")

    companion object {
        // Sort types are stored as strings. When reading, any stored value other than
        // SORT_TYPE_NAME is treated as status.
        private const val SORT_TYPE_NAME = "0"
        private const val SORT_TYPE_STATUS = "1"
    }

    fun show(activity: AppCompatActivity) {
        preferences = PreferencesManager.getInstance()
        val dlg = TCDialog(17)
        // The four values are spread into tcPaddingsDp to form the Close button's margins.
        val positionDlgParams = arrayOf<Int?>(0, 0, 12, 6)
        dlg.addView(
            { context, dc -> createContentView(activity, this, context, dc) },
            shouldBeWrapped = true,
            gravityParams = TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW,
            margins = tcPaddingsDp(0, 0, 0, 0),
            null
        ).addCustomButton(
            TextValue.TextResource(R.string.close),
            gravityParams = TCBaseDialog.GravityParams.UNDER_PREVIOUS_GRAVITY_RIGHT,
            margins = tcPaddingsDp(*positionDlgParams),
            padding = primaryColor,
            onClick = null,
        ).addOnDismissCallback(object : DialogCallback {
            // Clearing the binding on dismiss releases the inflated views. Any later setTheme call
            // then fails in binding.
            override fun onComplete(key: String?, value: Any) {
                _binding = null
            }
        }).show(activity.supportFragmentManager, SortingContactsDialog::class.java.name)
    }


    /**
     * A new list is built on each access. A checked button gets primaryColor, and an enabled
     * unchecked one gets disabledIconColor, because the first matching state wins.
     */
    private val radioButtonColors
        get() = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_enabled)
            ),
            intArrayOf(
                primaryColor, disabledIconColor
            )
        )

    private fun setClickListeners() {
        with(binding) {
            checkbox.setOnCheckedChangeListener { _, isChecked ->
                preferences.putShowGroups(isChecked)
                // postSticky keeps the last EventShowGroupsChanged, so a subscriber that registers
                // later gets the current choice.
                EventBus.getDefault().postSticky(EventShowGroupsChanged(isChecked))
            }
            sortingMode.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.radio_name -> {
                        preferences.putABSortType(SORT_TYPE_NAME)
                        EventBus.getDefault().postSticky(EventSortModeChanged())
                    }

                    R.id.radio_status -> {
                        preferences.putABSortType(SORT_TYPE_STATUS)
                        EventBus.getDefault().postSticky(EventSortModeChanged())
                    }
                }
            }
        }
    }

    private fun setDefaultBtnValues() {
        with(binding) {
            checkbox.isChecked = preferences.isShowGroups
            val checked =
                when (preferences.getABSortType()) {
                    SORT_TYPE_NAME -> R.id.radio_name
                    else -> R.id.radio_status
                }
            sortingMode.check(checked)
        }
    }

    override fun setTheme() {
        with(binding) {
            title.setTextColor(primaryTextColor)
            radioName.setTextColor(primaryTextColor)
            radioName.backgroundTintList = radioButtonColors
            radioStatus.setTextColor(primaryTextColor)
            radioStatus.backgroundTintList = radioButtonColors
            tvCheckBoxText.setTextColor(primaryTextColor)
            // The empty state array matches every state, so inactive checkboxes fall back to
            // secondaryTextColor.
            checkbox.backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_active),
                    intArrayOf(),
                ),
                intArrayOf(
                    primaryTextColor,
                    secondaryTextColor
                ),
            )
            container.background = ColorDrawable(backgroundColor)
        }
    }

    private fun createContentView(
        activity: AppCompatActivity,
        tc: SortingContactsDialog,
        context: Context,
        dc: DialogController
    ): View {
        // The binding is inflated with the activity's inflater rather than the passed context.
        _binding = DialogSortingContactsBinding
            .inflate(LayoutInflater.from(activity))
        // Defaults are applied before the listeners are attached, so restoring the stored state
        // does not save it again or post events.
        setDefaultBtnValues()
        setClickListeners()
        setTheme()
        // The inflated root is not yet attached to a parent, so rootView is that root itself.
        return binding.root.rootView
    }
}
