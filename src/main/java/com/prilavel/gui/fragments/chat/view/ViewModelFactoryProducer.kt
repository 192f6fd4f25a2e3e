package com.prilavel.gui.fragments.chat.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<*>
) : () -> ViewModelProvider.Factory {
    /**
     * The owner's factory wins when the owner is a HasDefaultViewModelProviderFactory; otherwise the fragment's own factory is
     * used.
     */
    override fun invoke(): ViewModelProvider.Factory =
        ((ownerDelegate.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory
}
