package com.prilavel.gui.fragments.chat.view

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    /**
     * Unchecked cast: throws ClassCastException if the producer returns anything other than ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
