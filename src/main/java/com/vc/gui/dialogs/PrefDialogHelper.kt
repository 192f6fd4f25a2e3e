/*
 * Shows in-app dialogs for editing three custom preference types: a single-choice list, a
 * multi-select list and a bandwidth slider. showPreferenceDialog picks the dialog by preference
 * class. Each builder first dismisses any dialog under the four shared tags, keeps the user's
 * pending choice in a local variable captured by the view and button callbacks, and writes it only
 * when the apply button runs. On apply, the preference is looked up again by key in the current
 * activity's fragments, falling back to the passed instance, before its value or summary is set. A
 * module-level Ringtone holds the preview started from the ringtone list so it can be stopped on
 * the next pick or on dismiss.
 */
package com.vc.gui.dialogs

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.media.Ringtone
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.prilavel.media.R
import com.prilavel.media.databinding.DialogSliderBinding
import com.vc.app.App
import com.vc.data.preference.PreferencesManager
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.views.preference.CustomListPreference
import com.vc.gui.views.preference.MultiSelectSwitchPreference
import com.vc.gui.views.preference.PreferenceChoiceButtonAdapter
import com.vc.gui.views.preference.SeekBarPreference
import com.vc.hwlib.audio.ringtone.util.RingtoneMapper
import unnamed.snapToStep

/**
 * Preview started by playRingtone and shared with stopRingtone, which stops and clears it, so at
 * most one preview is tracked at a time.
 */
private var activeRingtone: Ringtone? = null

/**
 * Row indices in the list dialog: row 1 of the background-activity list is the push mode that can
 * trigger the warning, and rows 0 and 1 of the ringtone list never play a preview.
 */
private const val MODE_NORMAL = 0
private const val MODE_PUSH = 1

/**
 * Every dialog in this file is shown under one of these tags, which lets
 * dismissExistingPreferenceDialogs find and close them.
 */
private const val TAG_LIST_PREFERENCE_DIALOG = "ListPreferenceDialog"
private const val TAG_PUSH_WARNING_DIALOG = "PushWarningDialog"
private const val TAG_SEEKBAR_BANDWIDTH_DIALOG = "SeekBarBandwidthDialog"
private const val TAG_MULTI_SELECT_PREFERENCE_DIALOG = "MultiSelectPreferenceDialog"

fun showPreferenceDialog(
    fragment: Fragment,
    preference: Preference,
    ringtoneMap: Map<String, String>? = null
) {
    val context = fragment.requireContext()
    val fragmentManager = fragment.requireActivity().supportFragmentManager
    // A preference without a key gets no dialog.
    val preferenceKey = preference.key ?: return

    // Only the three custom types are handled; any other preference falls through and nothing is
    // shown.
    when (preference) {
        is CustomListPreference -> {
            // The ringtone map is forwarded only for the ringtone list, so playRingtone gets null
            // and plays nothing for any other list.
            val finalRingtoneMap = if (preferenceKey == context.getString(R.string.pr_list_ringtone_key)) {
                ringtoneMap
            } else null

            showListDialog(context, fragmentManager, preference, finalRingtoneMap)
        }
        is MultiSelectSwitchPreference -> {
            showMultiSelectListDialog(fragmentManager, preference)
        }

        is SeekBarPreference -> {
            // The input key selects the input bandwidth; every other slider edits the output
            // bandwidth.
            val isInput = preferenceKey == context.getString(R.string.pr_seekbar_key_input)
            showSeekBarDialog(fragmentManager, preference, isInput)
        }
    }
}

private fun showListDialog(
    context: Context,
    fragmentManager: FragmentManager,
    preference: CustomListPreference,
    ringtoneMap: Map<String, String>? = null
) {
    val key = preference.key ?: return
    val preferencesManager = PreferencesManager.getInstance()

    val isBackgroundActivity = key == context.getString(R.string.pr_list_key_pref_background_activity)
    val isRingtone = key == context.getString(R.string.pr_list_ringtone_key)

    // The background-activity list takes its rows from resource arrays and its selection from the
    // stored mode; other lists use the preference entries with blank subtitles.
    val (initialTitles, initialSubtitles, initialSelected) = if (isBackgroundActivity) {
        Triple(
            context.resources.getStringArray(R.array.background_activity_control_titles).toList(),
            context.resources.getStringArray(R.array.background_activity_control_subtitles).toList(),
            preferencesManager.backgroundMode
        )
    } else {
        val entries = preference.entries?.map { it.toString() } ?: return
        val disabledSubtitles = List(entries.size) { "" }
        // Selection is the position of the current value among entryValues. If it is not found,
        // the value itself is read as an index, and 0 is used otherwise. For example, a value of
        // "3" that is absent from entryValues gives index 3.
        val selectedIndex = preference.entryValues
            ?.indexOfFirst { it == preference.value }
            ?.takeIf { it >= 0 }
            ?: preference.value?.toIntOrNull()
            ?: 0
        Triple(entries, disabledSubtitles, selectedIndex)
    }

    // Held in vars so the item-click and apply callbacks see the latest choice; titles and
    // subtitles are not reassigned here.
    var titles = initialTitles
    var subtitles = initialSubtitles
    var selectedValIndex = initialSelected

    // Called when the push warning is cancelled, returning the pending choice to row 0, which the
    // warning also checks in the list.
    fun resetSelection() {
        selectedValIndex = 0
    }

    // Closing any open preference dialog first keeps only one of these dialogs on screen.
    dismissExistingPreferenceDialogs(fragmentManager)

    TCDialog()
        .addTitle(preference.title.toString())
        .addView(
            { ctx, _ ->
                configureListDialogView(
                    ctx, titles, subtitles, selectedValIndex
                ) { view, newIndex ->
                    selectedValIndex = newIndex

                    // Picking push while App reports the push service inactive opens a warning.
                    // The pending index is already MODE_PUSH and is reset only if the user
                    // cancels.
                    if (isBackgroundActivity && newIndex == MODE_PUSH && !App.instance().isPushServiceActive) {
                        showPushServicesWarningDialog(fragmentManager, view) {
                            resetSelection()
                        }
                    } else if (isRingtone) {
                        // Each ringtone row click restarts the preview for that row.
                        playRingtone(newIndex, ringtoneMap)
                    }
                }
            },
            true,
            TCBaseDialog.GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
            listOf(0, 0, 0, 0),
            null
        )
        .addPositiveButton(
            R.string.apply,
            DefaultThemeListener.primaryColor,
            DefaultThemeListener.primaryColor,
            object : DialogCallback {
                override fun onComplete(message: String?, data: Any) {
                    // The preference is looked up again by key, so the instance currently attached
                    // to a preference screen is updated when one is found; the captured instance
                    // is the fallback.
                    val currentPref = findCurrentPreference(key, fragmentManager) as? CustomListPreference ?: preference

                    if (isBackgroundActivity) {
                        // The background mode skips callChangeListener and is written straight to
                        // PreferencesManager. The summary shows the chosen title, or empty text if
                        // the index is outside the titles.
                        preferencesManager.setBackgroundMode(selectedValIndex)
                        currentPref.summary = titles.getOrNull(selectedValIndex) ?: ""
                    } else {
                        // Maps the index back to its entry value, using the index as text when
                        // entryValues has no such position. The value is stored only if the change
                        // listener accepts it.
                        val newValue = currentPref.entryValues?.getOrNull(selectedValIndex)?.toString()
                            ?: selectedValIndex.toString()
                        if (currentPref.callChangeListener(newValue)) {
                            currentPref.value = newValue
                        }
                    }
                }
            }
        )
        .addNegativeButton(R.string.cancel)
        .apply {
            // Only the ringtone list registers a dismiss callback, which stops the preview
            // whenever the dialog closes.
            if (isRingtone) addOnDismissCallback(object : DialogCallback {
                override fun onComplete(message: String?, data: Any) {
                    stopRingtone()
                }
            })
        }
        .show(fragmentManager, TAG_LIST_PREFERENCE_DIALOG)
}

private fun showMultiSelectListDialog(
    fragmentManager: FragmentManager,
    preference: MultiSelectSwitchPreference
) {
    val key = preference.key ?: return

    val entries = preference.entries?.map { it.toString() } ?: return
    val entryValues = preference.entryValues?.map { it.toString() } ?: return

    // Working copy of the current values, edited in place by row clicks and written only on apply;
    // cancelling leaves the preference untouched.
    val selectedValues = (preference.values ?: emptySet()).toMutableSet()

    dismissExistingPreferenceDialogs(fragmentManager)

    TCDialog().addTitle(preference.title.toString())
        .addView(
            { ctx, _ ->
                configureMultiSelectDialogView(ctx, entries, entryValues, selectedValues) { value, isChecked ->
                    if (isChecked) selectedValues.add(value) else selectedValues.remove(value)
                }
            },
            true,
            TCBaseDialog.GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
            listOf(0, 0, 0, 0),
            null
        )
        .addPositiveButton(R.string.apply, DefaultThemeListener.primaryColor, DefaultThemeListener.primaryColor, object : DialogCallback {
            override fun onComplete(message: String?, data: Any) {
                val currentPref = findCurrentPreference(key, fragmentManager) as? MultiSelectSwitchPreference ?: preference

                // A fresh HashSet is passed, so the saved set does not share the mutable working
                // set.
                val valuesToSave = HashSet(selectedValues)
                if (currentPref.callChangeListener(valuesToSave)) {
                    currentPref.values = valuesToSave
                }
            }
        })
        .addNegativeButton(R.string.cancel)
        .show(fragmentManager, TAG_MULTI_SELECT_PREFERENCE_DIALOG)
}

private fun configureMultiSelectDialogView(
    context: Context,
    titles: List<String>,
    values: List<String>,
    currentSelection: Set<String>,
    onClick: (value: String, isChecked: Boolean) -> Unit
): View {
    val view = LayoutInflater.from(context).inflate(R.layout.pref_dialog_bg_activity, null)
    val listView: ListView = view.findViewById(R.id.listView)!!

    listView.setBackgroundColor(Color.TRANSPARENT)
    // Reuses the single-choice layout but lets several rows stay checked.
    listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
    listView.adapter = PreferenceChoiceButtonAdapter(titles, true)

    // Each row is matched to its value by position and checked if that value is in the current
    // selection.
    values.forEachIndexed { index, value ->
        listView.setItemChecked(index, currentSelection.contains(value))
    }

    // In multiple-choice mode ListView toggles the row's checked state before calling this
    // listener, so isItemChecked already gives the new state.
    listView.setOnItemClickListener { _, _, position, _ ->
        val clickedValue = values.getOrNull(position) ?: return@setOnItemClickListener
        val isChecked = listView.isItemChecked(position)
        onClick(clickedValue, isChecked)
    }

    adjustDialogHeight(listView, context, titles.size)
    return view
}

private fun dismissExistingPreferenceDialogs(fragmentManager: FragmentManager) {
    val tags = listOf(
        TAG_LIST_PREFERENCE_DIALOG,
        TAG_PUSH_WARNING_DIALOG,
        TAG_SEEKBAR_BANDWIDTH_DIALOG,
        TAG_MULTI_SELECT_PREFERENCE_DIALOG
    )

    // dismissAllowingStateLoss is used so closing does not throw if the activity state has already
    // been saved.
    tags.forEach { tag ->
        (fragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}

private fun configureListDialogView(
    context: Context,
    titles: List<String>,
    subtitles: List<String>,
    selectedIndex: Int,
    onClick: (ListView, Int) -> Unit
): View {
    val inflater = LayoutInflater.from(context)
    val view = inflater.inflate(R.layout.pref_dialog_bg_activity, null)
    val listView: ListView = view.findViewById(R.id.listView)!!

    listView.setBackgroundColor(Color.TRANSPARENT)
    listView.choiceMode = ListView.CHOICE_MODE_SINGLE

    val adapter = PreferenceChoiceButtonAdapter(titles, subtitles)
    listView.adapter = adapter
    // Checks the initial row. In single-choice mode ListView moves the check to each clicked row
    // itself, and onClick only reports the position.
    listView.setItemChecked(selectedIndex, true)
    listView.setOnItemClickListener { _, _, position, _ -> onClick(listView, position) }

    adjustDialogHeight(listView, context, titles.size)

    return view
}

/**
 * Landscape caps the list at 35% of screen height. In portrait, up to five rows wrap their content
 * and longer lists get 55%. For example, a 2000 px tall portrait screen with eight rows gives 1100
 * px.
 */
private fun adjustDialogHeight(listView: ListView, context: Context, itemCount: Int) {
    val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val displayMetrics = context.resources.displayMetrics
    val screenHeight = displayMetrics.heightPixels

    listView.layoutParams = listView.layoutParams.apply {
        height = when {
            isLandscape -> (screenHeight * 0.35).toInt()
            itemCount <= 5 -> ViewGroup.LayoutParams.WRAP_CONTENT
            else -> (screenHeight * 0.55).toInt()
        }
    }
}

private fun playRingtone(selectedIndex: Int, ringtoneMap: Map<String, String>?) {
    // Stopping first means a new pick, including a non-ringtone row, silences the previous
    // preview.
    stopRingtone()

    if (selectedIndex == MODE_NORMAL || selectedIndex == MODE_PUSH) return

    if (ringtoneMap.isNullOrEmpty()) return

    // Rows 0 and 1 are not ringtones, so row n plays the key at position n - 2 in the map's
    // iteration order. For example, row 4 with keys [a, b, c] plays the path under c; positions
    // beyond the map play nothing.
    val positionInMap = selectedIndex - 2
    val keys = ringtoneMap.keys.toTypedArray()

    if (positionInMap in keys.indices) {
        val selectedPath = ringtoneMap[keys[positionInMap]]
        selectedPath?.let {
            // If RingtoneMapper returns null, activeRingtone becomes null and nothing plays.
            val player = RingtoneMapper.map(it)
            player?.play()
            activeRingtone = player
        }
    }
}

private fun stopRingtone() {
    activeRingtone?.let {
        if (it.isPlaying) {
            it.stop()
        }
    }
    activeRingtone = null
}

private fun showSeekBarDialog(
    fragmentManager: FragmentManager,
    seekBarPreference: SeekBarPreference,
    isInput: Boolean
) {
    val key = seekBarPreference.key
    val preferencesManager = PreferencesManager.getInstance()

    dismissExistingPreferenceDialogs(fragmentManager)

    // The stored bandwidth is clamped into 32..10240 before it is shown, so an out-of-range stored
    // value is replaced by the clamped one on apply.
    var currentValueInt =
        (if (isInput) preferencesManager.currentInputBandwidth else preferencesManager.currentOutputBandwidth)
            .coerceIn(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE)

    TCDialog()
        .addTitle(seekBarPreference.title.toString())
        .addView(
            { ctx, _ ->
                configureSeekBarDialogView(ctx, currentValueInt) { newVal -> currentValueInt = newVal }
            },
            true,
            TCBaseDialog.GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
            listOf(0, 0, 0, 0),
            null
        )
        .addPositiveButton(R.string.apply, DefaultThemeListener.primaryColor, DefaultThemeListener.primaryColor, object : DialogCallback {
            override fun onComplete(message: String?, data: Any) {
                // key may be null here; in that case the captured preference is used directly.
                val currentPref = key?.let { findCurrentPreference(it, fragmentManager) } as? SeekBarPreference ?: seekBarPreference

                // The summary and PreferencesManager both get the pending value; no change
                // listener is called for the slider.
                currentPref.summary = currentValueInt.toString()

                if (isInput) preferencesManager.currentInputBandwidth = currentValueInt
                else preferencesManager.currentOutputBandwidth = currentValueInt
            }
        })
        .addNegativeButton(R.string.cancel)
        .show(fragmentManager, TAG_SEEKBAR_BANDWIDTH_DIALOG)
}

/**
 * Prefers the fragment manager of the activity App reports as current, and falls back to the one
 * passed in when that activity is not a FragmentActivity.
 */
private fun findCurrentPreference(key: String, fragmentManager: FragmentManager): Preference? {
    val activityManager = (App.getCurrentActivity() as? FragmentActivity)?.supportFragmentManager
        ?: fragmentManager

    return findPreferenceByKey(activityManager, key)
}

/**
 * Depth-first search over added fragments. A PreferenceFragmentCompat is searched before its child
 * fragments, and the first match wins. Exceptions from lookups are swallowed and treated as no
 * match.
 */
private fun findPreferenceByKey(fragmentManager: FragmentManager, key: String): Preference? {
    for (fragment in fragmentManager.fragments) {
        if (!fragment.isAdded) continue

        if (fragment is PreferenceFragmentCompat) {
            val pref = runCatching { fragment.findPreference<Preference>(key) }.getOrNull()

            if (pref != null) return pref
        }

        val nestedPref = runCatching {
            findPreferenceByKey(fragment.childFragmentManager, key)
        }.getOrNull()

        if (nestedPref != null) return nestedPref
    }
    return null
}

/**
 * Cancel resets the pending index and checks row 0 in the list. Apply passes no callback, so the
 * push index chosen in the list stays pending.
 */
private fun showPushServicesWarningDialog(
    fragmentManager: FragmentManager,
    listView: ListView,
    onCancel: () -> Unit
) = TCDialog()
    .addTitle(R.string.warning)
    .addMessage(R.string.background_mode_confirmation_dialog_subtitle)
    .addPositiveButton(R.string.switch_mode, DefaultThemeListener.primaryColor, DefaultThemeListener.primaryColor, null)
    .addNegativeButton(R.string.cancel, object : DialogCallback {
        override fun onComplete(message: String?, data: Any) {
            onCancel()
            listView.setItemChecked(0, true)
        }
    })
    .show(fragmentManager, TAG_PUSH_WARNING_DIALOG)

private fun configureSeekBarDialogView(context: Context, currentValue: Int, onValueChange: (Int) -> Unit): View {
    val binding = DialogSliderBinding.inflate(LayoutInflater.from(context))

    binding.minValue.text = DEFAULT_MIN_VALUE.toString()
    binding.minValue.setTextColor(DefaultThemeListener.secondaryTextColor)

    binding.maxValue.text = DEFAULT_MAX_VALUE.toString()
    binding.maxValue.setTextColor(DefaultThemeListener.secondaryTextColor)

    binding.currentValue.text = currentValue.toString()
    binding.currentValue.setTextColor(DefaultThemeListener.primaryTextColor)

    // With min 32, max 10240 and step 32, this is (10240 - 32) / 32 = 319, so the bar's max
    // becomes 319 * 32 = 10208.
    val maxProgress = (DEFAULT_MAX_VALUE - DEFAULT_MIN_VALUE) / SEEKBAR_STEP

    // Progress is the offset from the minimum value
    binding.seekBar.max = maxProgress * SEEKBAR_STEP
    // Set before the listener is attached, so the initial value does not call onValueChange. For
    // example, a stored 1024 gives progress 992.
    binding.seekBar.progress = currentValue - DEFAULT_MIN_VALUE

    binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // The shown and reported value is whatever snapToStep returns for this progress with
            // the minimum and step passed in. It runs on every progress change, whether dragged or
            // not.
            val actualValue = progress.snapToStep(DEFAULT_MIN_VALUE, DEFAULT_MIN_VALUE, SEEKBAR_STEP)
            binding.currentValue.text = actualValue.toString()
            onValueChange(actualValue)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    })

    // mutate() gives this SeekBar its own drawable state, so the tint does not spread to other
    // views sharing the same drawable.
    binding.seekBar.progressDrawable?.mutate()?.setTint(DefaultThemeListener.primaryColor)
    binding.seekBar.thumb?.mutate()?.setTint(DefaultThemeListener.primaryColor)

    return binding.root
}

/**
 * Slider step and bounds; DEFAULT_MAX_VALUE works out to 10240.
 */
private const val SEEKBAR_STEP = 32
private const val DEFAULT_MIN_VALUE = 32
private const val DEFAULT_MAX_VALUE = 1024 * 10
private const val RINGTONE_HEADER_OFFSET = 2
