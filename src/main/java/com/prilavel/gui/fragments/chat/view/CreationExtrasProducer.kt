package com.prilavel.gui.fragments.chat.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<*>
) : () -> CreationExtras {
    /**
     * Fallback order: explicit extras first, then the owner's defaults if it is a HasDefaultViewModelProviderFactory, else
     * CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras =
        (extrasProducer?.invoke())
            ?: ((ownerDelegate.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
