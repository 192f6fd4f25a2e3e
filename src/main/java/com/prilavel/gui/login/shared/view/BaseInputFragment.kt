/*
 * Base fragment for a screen with one text field and a Next button. It finds the shared views by
 * id, keeps the field and button in step with the text, the server connection and incoming errors,
 * and calls the subclass's invokeAction when the user submits. The isButtonClicked flag is the
 * shared state. A click sets it and shows progress, a non-empty error clears it, and so does a
 * replay once the server is available. It is saved to the instance bundle and restored in
 * onViewCreated before initUi, so the listeners and recovery calls see the restored value.
 * onDestroyView drops every view reference.
 */
package com.prilavel.gui.login.shared.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.prilavel.gui.login.shared.model.error.ErrorListener
import com.prilavel.gui.login.shared.model.error.ErrorStateManager
import com.prilavel.gui.login.shared.model.server.Available
import com.prilavel.gui.login.shared.model.server.Connection
import com.prilavel.gui.login.shared.model.server.Unavailable
import com.prilavel.videochat.R
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.launch

abstract class BaseInputFragment<Binding : ViewBinding> : BaseServerFragment<Binding>(), ErrorListener {

    protected var btnNext: ProgressButton? = null
    protected var editText: EditText? = null
    protected var vError: View? = null
    protected var tvError: TextView? = null
    /**
     * True while a submit is pending; subclasses change it through setButtonClicked.
     */
    protected var isButtonClicked = false
        private set

    /**
     * Trimmed field text, or empty when there is no field; for example "  abc " gives "abc", and "
     * " counts as empty, which keeps Next disabled.
     */
    protected val inputText: String
        get() = editText?.text?.toString()?.trim() ?: ""

    fun setButtonClicked(isButtonClicked: Boolean) {
        this.isButtonClicked = isButtonClicked
    }

    private fun disableAutoComplete(text: EditText) {
        // Password fields keep their own input type
        if ((text.inputType and InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_PASSWORD
            && (text.inputType and InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            && (text.inputType and InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
        ) {
            // Adds the no-suggestions flag to the input type, keeping any class or other flags
            // the layout set.
            text.inputType = text.inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            // Also opts the field out of system autofill.
            text.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initUi(view: View) {
        try {
            // The field is looked up in the binding root, while the other views come from the
            // passed view. Each lookup has its own try, so one failure is logged and the others
            // are still assigned.
            editText = (binding as ViewBinding?)?.root?.findViewById<EditText>(R.id.editText)?.also { text ->
                disableAutoComplete(text)
                text.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    // Each edit may first strip a trailing space after a period, then re-evaluates
                    // the button, so clearing the field disables Next.
                    override fun afterTextChanged(s: Editable?) {
                        s?.let { removeAutoSpaceAfterDot(it) }
                        recoveryNextBtn()
                    }
                })
                text.setOnEditorActionListener { _, action, _ ->
                    if (action == EditorInfo.IME_ACTION_DONE) {
                        // Done on the keyboard goes through the same click handler as Next; the
                        // event counts as consumed only for Done.
                        btnNext?.callOnClick()
                        true
                    } else {
                        false
                    }
                }
                if (text is AutoCompleteTextView) {
                    // Touching an autocomplete field opens its suggestion list; returning false
                    // lets normal touch handling such as focus and cursor placement continue.
                    text.setOnTouchListener { _, _ ->
                        (editText as AutoCompleteTextView).showDropDown()
                        false
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.printStackTraceE(e)
        }
        try {
            btnNext = view.findViewById<ProgressButton>(R.id.btnNext)?.also { button ->
                button.setOnClickListener { 
                    // Progress and the flag are set before invokeAction, so the action can call
                    // setButtonClicked(false) to report that it finished at once; in that case the
                    // button is enabled again right after.
                    hideSoftKeyboard()
                    button.progress()
                    isButtonClicked = true
                    invokeAction()
                    if (!isButtonClicked) {
                        button.enable()
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.printStackTraceE(e)
        }
        try {
            vError = view.findViewById(R.id.error)
        } catch (e: Exception) {
            AppLogger.printStackTraceE(e)
        }
        try {
            tvError = view.findViewById(R.id.tvError)
        } catch (e: Exception) {
            AppLogger.printStackTraceE(e)
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Input errors are collected only while resumed; collection stops on pause and
            // restarts on resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                ErrorStateManager.getInputError().collect(::onError)
            }
        }
    }

    private fun recoveryFields() {
        recoveryEditText()
        recoveryNextBtn()
    }

    private fun recoveryEditText() {
        // The field is locked while a submit is pending.
        editText?.isEnabled = !isButtonClicked
    }

    /**
     * Priority order: a pending click shows progress, a screen without a field keeps Next enabled,
     * and otherwise the button follows whether the trimmed text is empty.
     */
    private fun recoveryNextBtn() {
        if (isButtonClicked) {
            btnNext?.progress()
        } else if (editText == null) {
            btnNext?.enable()
        } else if (inputText.isEmpty()) {
            btnNext?.disable()
        } else {
            btnNext?.enable()
        }
    }

    private fun removeAutoSpaceAfterDot(input: Editable) {
        // Removes one trailing space that follows a period, e.g. "name. " becomes "name."; input
        // shorter than two characters is left alone. The delete re-triggers the watcher, but the
        // new text no longer ends in a space, so it stops there.
        if (input.length > 1 && input.last() == ' ' && input[input.length - 2] == '.') {
            input.delete(input.length - 1, input.length)
        }
    }

    protected fun hideSoftKeyboard() {
        // Uses the window's root view token, so the keyboard is hidden whichever view holds focus.
        requireActivity().window.decorView.rootView?.also {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    protected fun showSoftKeyboard() {
        editText?.also {
            it.requestFocus()
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(it, 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view model's error state along with the view.
        loginViewModel.resetError()

        editText = null
        btnNext = null
        vError = null
        tvError = null
    }

    override fun onError(error: CharSequence?) {
        // A null or empty error hides the error block and leaves the pending state as it is; a
        // non-empty one cancels the pending click and unlocks the field and button.
        vError?.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvError?.text = error
        if (!error.isNullOrEmpty()) {
            isButtonClicked = false
            recoveryFields()
        }
    }

    override fun onNetworkDisable() {
        recoveryFields()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets a recreated view come back in the progress state if a submit was pending.
        outState.putBoolean(CLICKED_KEY, isButtonClicked)
    }

    override fun onServerAvailable(state: Available) {
        // A pending click is replayed once the server becomes available, then cleared so it is not
        // sent a second time.
        if (isButtonClicked) {
            invokeAction()
            isButtonClicked = false
        }
        recoveryFields()
    }

    override fun onServerConnecting(state: Connection) {
        recoveryFields()
    }

    override fun onServerUnavailable(state: Unavailable) {
        recoveryFields()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.also {
            // Restored before initUi so the first button evaluation uses the saved state.
            isButtonClicked = it.getBoolean(CLICKED_KEY, false)
        }
        initUi(view)
        observeViewModel()
    }

    abstract fun invokeAction()

    companion object {
        private const val CLICKED_KEY = "isButtonClicked"
    }
}
