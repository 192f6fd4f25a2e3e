package com.prilavel.gui.fragments.chat.view

import unnamed.br4
import unnamed.rz3
import unnamed.s52
import unnamed.yb9

internal class CreationExtrasProducer(
    private val extrasProducer: (() -> s52?)?,
    private val ownerDelegate: br4<*>
) : () -> s52 {
    /**
     * Fallback order: explicit extras first, then the owner's defaults if it is an rz3, else
     * s52.a.b.
     */
    override fun invoke(): s52 =
        (extrasProducer?.invoke())
            ?: ((ownerDelegate.value as yb9) as? rz3)?.defaultViewModelCreationExtras
            ?: s52.a.b
}
