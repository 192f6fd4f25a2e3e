/*
 * Casts the untyped producer's result to ViewModelStoreOwner on each call, and any other result,
 * null included, throws.
 */
package com.prilavel.gui.profile.view.fragment

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
