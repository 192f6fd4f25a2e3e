package com.prilavel.gui.fragments.chat.view

import androidx.fragment.app.Fragment
import unnamed.br4
import unnamed.rz3
import unnamed.vb9
import unnamed.yb9

internal class ViewModelFactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: br4<*>
) : () -> vb9.c {
    /**
     * The owner's factory wins when the owner is an rz3; otherwise the fragment's own factory is
     * used.
     */
    override fun invoke(): vb9.c =
        ((ownerDelegate.value as yb9) as? rz3)?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory
}
