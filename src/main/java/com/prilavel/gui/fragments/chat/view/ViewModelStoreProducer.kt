/*
 * Supplies the ViewModelStore of a lazily resolved owner, reading the Lazy on each call and
 * casting it to ViewModelStoreOwner, so anything else throws ClassCastException.
 */
package com.prilavel.gui.fragments.chat.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<*>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (ownerDelegate.value as ViewModelStoreOwner).viewModelStore
}
