/*
 * Shows each emitted string as a short toast; requireContext throws if the fragment is no longer
 * attached.
 */
package com.prilavel.gui.fragments.chat.view

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

class AudioRecordToastCollector(
    private val fragment: ChatFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        Toast.makeText(fragment.requireContext(), value, Toast.LENGTH_SHORT).show()
    }
}
