package com.prilavel.gui.fragments.chat.view

import unnamed.yb9

internal class StoreOwnerProducer(private val ownerProducer: () -> Any?) : () -> yb9 {
    /**
     * Unchecked cast: throws ClassCastException if the producer returns anything other than yb9.
     */
    override fun invoke(): yb9 = ownerProducer() as yb9
}
