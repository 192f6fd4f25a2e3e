/*
 * A base fragment for login steps that have one input field, a next button and an error area.
 * Pressing next locks the UI and starts the view model's connection timer through the
 * isButtonClicked flag, then calls the subclass's invokeAction. Server-state callbacks and errors
 * collected from ErrorStateManager then run invokeAction again or clear the flag. All view updates
 * go through recoverInputFields, so the field and button always follow the flag and the current
 * text. Subclasses can also attach suggestion dropdowns whose height is capped at a few rows.
 */
package com.prilavel.login.presentation.common

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.database.DataSetObserver
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.prilavel.gui.views.HighlightArrayAdapter
import com.prilavel.login.domain.server.ServerState
import com.prilavel.login.presentation.equipment.view.EquipmentFragment
import com.prilavel.login.presentation.views.ProgressButton
import com.prilavel.login.utils.ErrorStateManager
import com.prilavel.videochat.R
import com.vc.gui.dialogs.AlertGenerator
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

/**
 * The view fields are found by id in initUi and cleared in onDestroyView, so each of them may be
 * null at any time.
 */
abstract class BaseInputFragment<Binding : ViewBinding> : BaseServerFragment<Binding>() {
    protected var editText: EditText? = null
    protected var btnNext: ProgressButton? = null
    protected var vError: View? = null
    protected var tvError: TextView? = null

    // --- Button state ---
    protected var isButtonClicked: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            // The observer runs only on a real change, so setting the same value twice starts or
            // cancels the timer only once; the views are updated before the timer call.
            updateInputFields(new)
            if (new) loginViewModel.startConnectionTimer()
            else loginViewModel.cancelConnectionTimer()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the view fields are still null here, so the observer only restarts the
        // timer; the final recoverInputFields in initUi then applies the restored loading state to
        // the views.
        savedInstanceState?.let { state -> isButtonClicked = state.getBoolean(CLICKED_KEY, false) }
        initUi(view)
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the flag keeps the loading state across a configuration change made while a
        // request is pending.
        outState.putBoolean(CLICKED_KEY, isButtonClicked)
    }

    override fun onPause() {
        super.onPause()
        loginViewModel.resetError()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is cancelled with the view because its result would otherwise try to update
        // views that no longer exist.
        loginViewModel.cancelConnectionTimer()
        editText = null
        btnNext = null
        vError = null
        tvError = null
    }

    override fun onServerAvailable(available: ServerState.Available) {
        // EquipmentFragment neither retries the action nor refreshes its inputs when the server
        // becomes available.
        if (this is EquipmentFragment) return
        // A click made while the server was not ready is replayed here, and the flag is cleared
        // afterwards so the inputs unlock.
        if (isButtonClicked) {
            invokeAction()
            isButtonClicked = false
        }
        recoverInputFields()
    }

    /**
     * These states only redraw from the flag and leave it set, so a pending click stays in
     * progress until the server is available or an error arrives.
     */
    override fun onServerUnavailable(unavailable: ServerState.Unavailable) = recoverInputFields()
    override fun onServerConnecting(connection: ServerState.Connection) = recoverInputFields()
    override fun onNetworkDisable(network: ServerState.NoNetwork) = recoverInputFields()

    @SuppressLint("ClickableViewAccessibility")
    private fun initUi(view: View) {
        try {
            // Initializing input field
            editText = binding?.root?.findViewById<EditText>(R.id.editText)?.apply {
                // Each lookup has its own try block, so a missing or mistyped view only logs an
                // error and leaves that field null.
                disableAutoComplete(this)

                // After every edit a trailing ". " loses its space, and then the button is enabled
                // or disabled again to match the new text.
                doAfterTextChanged { it?.let { editable -> removeAutoSpaceAfterDot(editable) }; recoverInputFields() }

                // The Done key acts like the next button only for non-blank input; returning true
                // consumes the action, and false lets the default handling run.
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE && inputText.isNotEmpty()) {
                        btnNext?.callOnClick(); true
                    } else false
                }

                if (this is AutoCompleteTextView) {
                    // Returning false after showing the dropdown lets the touch still move focus
                    // and the cursor.
                    setOnTouchListener { _, _ -> (editText as AutoCompleteTextView).showDropDown(); false }
                }

                customInsertionActionModeCallback = getPasteModeCallback(this)
            }
        } catch (ex: Exception) {
            AppLogger.printStackTraceE(ex)
        }

        try {
            // Initializing "Next" button
            btnNext = view.findViewById<ProgressButton>(R.id.btnNext)?.apply { setOnClickListener { onNextClicked(it) } }
        } catch (ex: Exception) {
            AppLogger.printStackTraceE(ex)
        }

        // Initializing error
        try {
            vError = view.findViewById(R.id.error)
        } catch (ex: Exception) {
            AppLogger.printStackTraceE(ex)
        }
        try {
            tvError = view.findViewById(R.id.tvError)
        } catch (ex: Exception) {
            AppLogger.printStackTraceE(ex)
        }

        // This brings the freshly found views in line with the current flag.
        recoverInputFields()
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view leaves RESUMED and starts again on the next resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                ErrorStateManager.inputError.collect { err -> onError(err?.text, err?.type) }
            }
        }
    }

    // --- UI Update Helpers ---

    internal fun updateInputFields(isLoading: Boolean) {
        updateEditText(isLoading)
        updateButton(isLoading)
    }

    private fun updateEditText(isLoading: Boolean) {
        editText?.isEnabled = !isLoading
    }

    private fun updateButton(isLoading: Boolean) {
        // The cases are checked in order. Loading wins, a missing field leaves the button enabled,
        // and otherwise blank input disables it.
        when {
            isLoading -> btnNext?.progress()
            editText == null -> btnNext?.enable()
            inputText.isEmpty() -> btnNext?.disable()
            else -> btnNext?.enable()
        }
    }

    /**
     * Sets an adapter with the given suggestions, skipping blank ones.
     */
    protected fun setEditTextAdapter(options: List<String>) {
        // Fields that are not AutoCompleteTextView are left alone.
        val autoComplete = editText as? AutoCompleteTextView ?: return
        // Blank entries are dropped, and the height below uses the filtered size.
        val filtered = ArrayList(options.filterNot { it.isBlank() })
        autoComplete.setAdapter(HighlightArrayAdapter(requireContext(), filtered, autoComplete))
        autoComplete.doOnPreDraw {
            // The height is set before drawing, so the field has its measured height. For a 120 px
            // field, 5 options give 360 px and 2 options give 240 px.
            autoComplete.dropDownHeight = autoComplete.height * minOf(MAX_SPINNER_VISIBLE_ITEMS, filtered.size)
        }
    }

    protected fun setServersAdapter(hostToIdMap: Map<String, String>) {
        val autoComplete = editText as? AutoCompleteTextView ?: return

        // Blank hosts are dropped before the list is shown.
        val hosts = ArrayList(hostToIdMap.keys.filterNot { it.isBlank() })
        val adapter = HighlightArrayAdapter(requireContext(), hosts, autoComplete)
        autoComplete.setAdapter(adapter)

        // Handle selection: replace the selected host with its mapped value
        autoComplete.setOnItemClickListener { parent, _, position, _ ->
            if (position < 0 || position >= adapter.count) return@setOnItemClickListener
            val selectedHost = parent?.getItemAtPosition(position) as? String ?: return@setOnItemClickListener

            // Use the mapped value, falling back to the host if it is missing or empty
            val textToInsert = hostToIdMap[selectedHost]?.takeIf { it.isNotEmpty() } ?: selectedHost
            // Passing false stops the new text from re-filtering and reopening the dropdown. A
            // host mapped to "42" inserts "42", and a host mapped to an empty value inserts the
            // host itself.
            autoComplete.setText(textToInsert, false)
            autoComplete.setSelection(textToInsert.length)
        }

        // Filtering changes the adapter count, so the height is recomputed each time the shown
        // list changes.
        adapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                updateDropDownHeight(autoComplete, adapter)
            }
        })

        // Initial height adjustment
        autoComplete.doOnPreDraw {
            updateDropDownHeight(autoComplete, adapter)
        }
    }

    /**
     * Dynamically adjusts the dropdown height to show at most 3 items.
     */
    internal fun updateDropDownHeight(autoCompleteTextView: AutoCompleteTextView, adapter: ArrayAdapter<*>) {
        val count = adapter.count
        // No matches closes the dropdown instead of leaving a zero-height popup open.
        if (count == 0) {
            autoCompleteTextView.dismissDropDown()
            return
        }

        // Each item is assumed to be as tall as the text field
        val itemHeight = autoCompleteTextView.height
        val visibleItems = minOf(MAX_SPINNER_VISIBLE_ITEMS, count)
        // For example, a 100 px field with 7 matches gives 300 px, and with 1 match gives 100 px.
        autoCompleteTextView.dropDownHeight = itemHeight * visibleItems
    }

    // --- Logic & Listeners ---

    private fun onNextClicked(view: View) {
        hideSoftKeyboard()
        // The flag is set before the action so the inputs are locked and the timer is running
        // before any result arrives.
        isButtonClicked = true
        invokeAction()
    }

    abstract fun invokeAction()

    /**
     * An empty or null text hides the inline error without touching the flag.
     */
    protected open fun onError(text: CharSequence?, type: ErrorStateManager.ErrorType? = ErrorStateManager.ErrorType.MAIN) {
        if (text.isNullOrEmpty()) {
            vError?.visibility = View.GONE
        } else {
            // INPUT errors appear under the field, and every other type, including null, is shown
            // as a toast.
            if (type == ErrorStateManager.ErrorType.INPUT) {
                tvError?.text = text
                vError?.visibility = View.VISIBLE
            } else {
                AlertGenerator.showToast(text.toString())
            }
            // Any non-empty error ends the loading state, which unlocks the field and cancels the
            // timer.
            isButtonClicked = false
        }
    }

    // --- Utils ---

    protected fun recoverInputFields() = updateInputFields(isButtonClicked)

    /**
     * Does nothing when no input field was found.
     */
    protected fun showSoftKeyboard() {
        editText?.let { text ->
            text.requestFocus()
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(text, 0)
        }
    }

    protected fun hideSoftKeyboard() {
        // The keyboard is hidden through the window's root token, so it works whichever view has
        // focus.
        requireActivity().window.decorView.rootView?.let { root ->
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(root.windowToken, 0)
        }
    }

    /**
     * Password text is returned as typed, because spaces may belong to it. Other fields are
     * trimmed, and a missing field or missing text gives "".
     */
    protected val inputText: String
        get() = editText?.let { if (isPasswordField(it)) it.text?.toString() ?: "" else it.text?.toString()?.trim() } ?: ""

    // --- Private Helpers ---

    private fun disableAutoComplete(editText: EditText) {
        // Do not disable auto-complete for password fields
        if (isPasswordField(editText)) return

        // Adds the no-suggestions flag to the input type, keeping any class or other flags the
        // layout set.
        editText.inputType = editText.inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // Autofill is turned off as well as keyboard suggestions, again only for fields that are
        // not passwords.
        editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
    }

    private fun isPasswordField(editText: EditText): Boolean {
        // Only the variation bits are compared. A textPassword field, which is the text class plus
        // VARIATION_PASSWORD, masks to VARIATION_PASSWORD and matches.
        val typeMask = editText.inputType and InputType.TYPE_MASK_VARIATION
        return typeMask == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                typeMask == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                typeMask == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
    }

    private fun removeAutoSpaceAfterDot(editable: Editable) {
        // For example, "abc. " becomes "abc.". Only the final character is removed, and a
        // single-character text is never changed.
        if (editable.length > 1 && editable.last() == ' ' && editable[editable.length - 2] == '.') {
            editable.delete(editable.length - 1, editable.length)
        }
    }

    private fun getPasteModeCallback(editText: EditText) = object : ActionMode.Callback {
        // Returning true from both keeps the standard selection menu; only paste items are handled
        // differently.
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = true
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = true
        override fun onDestroyActionMode(mode: ActionMode?) {}

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            when (item?.itemId) {
                android.R.id.paste, android.R.id.pasteAsPlainText -> {
                    val clipboard = editText.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // An empty clipboard still consumes the click, so nothing is pasted.
                    val clip = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0) ?: return true
                    val rawText = clip.coerceToText(editText.context)?.toString() ?: return true

                    // Every run of whitespace, newlines included, becomes one space, so "12\n  34"
                    // pastes as "12 34".
                    val cleanedText = rawText.replace(Regex("\\s+"), " ")

                    // The cleaned text replaces the selection, or is inserted at the cursor when
                    // start equals end, and then the menu is closed.
                    editText.text.replace(editText.selectionStart, editText.selectionEnd, cleanedText)
                    mode?.finish()
                    return true
                }
                else -> return false
            }
        }
    }

    companion object {
        /**
         * This is the bundle key for the click flag saved in onSaveInstanceState and read in
         * onViewCreated.
         */
        private const val CLICKED_KEY = "isButtonClicked"
        /**
         * Both dropdown adapters cap the dropdown at this many field-height rows.
         */
        private const val MAX_SPINNER_VISIBLE_ITEMS = 3
    }
}
