/*
 * Contract for one tab: type, destination, loading flag and a per-type enable check.
 */
package com.prilavel.gui.logic.binders

import com.prilavel.gui.model.types.TabsDestination
import com.prilavel.gui.profile.model.type.TabType

interface TabItem  {
    fun getType(): TabType?
    val destination: TabsDestination
    var isLoading: Boolean

    fun isLoadingState(): Boolean = isLoading

    fun isTabEnable(tabType: TabType): Boolean?
}
