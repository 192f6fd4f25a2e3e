package com.prilavel.tv.gui.fragments.home.view

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

/** Reports a QR code size only when it grows beyond the last applied one. */
private class QrCodeLayoutSizeCollector(
    private val qrCodeSizeCallback: (Int) -> Unit,
    private val lastAppliedSize: MutableIntState,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // The strict comparison drops equal and smaller sizes. For example, after 300, the values
        // 300 and 250 are ignored and 320 is applied, so the callback only ever sees growing
        // sizes.
        if (value > lastAppliedSize.intValue) {
            lastAppliedSize.intValue = value
            qrCodeSizeCallback.invoke(value)
        }
    }
}
