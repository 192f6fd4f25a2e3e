/*
 * Supplies CreationExtras for view model creation, trying the given producer first, then the lazy
 * owner's default extras, then empty extras.
 */
package com.prilavel.gui.profile.view.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: (() -> Any?)?,
    private val ownerDelegate:  Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A producer result that is not CreationExtras makes the cast throw, while null falls
        // through to the owner.
        return extrasProducer?.invoke() as CreationExtras?
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
