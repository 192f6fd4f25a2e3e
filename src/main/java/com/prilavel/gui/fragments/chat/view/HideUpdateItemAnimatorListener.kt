/*
 * Once the hide animation ends, the update item is gone and its transform is reset.
 */
package com.prilavel.gui.fragments.chat.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HideUpdateItemAnimatorListener(
    private val updateItem: View,
    private val recycler: RecyclerView
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Translation and alpha go back to rest values, so the next show starts from a normal
        // state, and the list's bottom padding drops to 0.
        updateItem.visibility = View.GONE
        updateItem.translationY = 0f
        updateItem.alpha = 1f
        recycler.setPadding(
            recycler.paddingLeft,
            recycler.paddingTop,
            recycler.paddingRight,
            0
        )
    }

    override fun onAnimationCancel(animation: Animator) {
    }
}
