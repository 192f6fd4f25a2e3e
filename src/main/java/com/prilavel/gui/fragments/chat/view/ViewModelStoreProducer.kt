package com.prilavel.gui.fragments.chat.view

import unnamed.br4
import unnamed.xb9
import unnamed.yb9

internal class ViewModelStoreProducer(
    private val ownerDelegate: br4<*>
) : () -> xb9 {
    /**
     * Reads the owner lazily on each call, so the owner is resolved only when first needed.
     */
    override fun invoke(): xb9 = (ownerDelegate.value as yb9).viewModelStore
}
