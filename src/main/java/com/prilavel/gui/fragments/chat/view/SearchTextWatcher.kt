/*
 * Watches the chat search field's text.
 */
package com.prilavel.gui.fragments.chat.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.prilavel.media.databinding.ChatActionBarCustomViewBinding

class SearchTextWatcher(
    private val binding: ChatActionBarCustomViewBinding,
    private val fragment: ChatFragment
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The clear button shows only while there is text.
        binding.btnClear.visibility =
            if (!s.isNullOrEmpty()) View.VISIBLE else View.GONE
        // Every change is forwarded, including when the field is emptied.
        fragment.viewModel.onSearchTextChanged(s.toString())
    }

    override fun afterTextChanged(s: Editable?) {}
}
