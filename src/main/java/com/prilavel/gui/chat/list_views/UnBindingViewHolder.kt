/*
 * Contract for holders that clear their bound state in unBind.
 */
package com.prilavel.gui.chat.list_views

interface UnBindingViewHolder {
    fun unBind()
}
