/*
 * Holds a chat's count, position and optional saved state; null state means empty.
 */
package com.vc.model

import android.os.Parcelable

class SavedChatState(val count: Int, val position: Int, val savedState: Parcelable?) {
    fun stateIsEmpty(): Boolean {
        return savedState == null
    }

    fun stateIsNotEmpty(): Boolean {
        return savedState != null
    }
}
