/*
 * A callback that receives a clicked user's id and display name.
 */
package com.vc.gui.logic

interface UserClickListener{
    fun onUserClick(id : String, displayName: String)
}
