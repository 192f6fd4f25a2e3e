/*
 * Composition local that supplies the sidebar listener; reading it without a provider throws.
 */
package com.prilavel.tv.gui.sidebar

import androidx.compose.runtime.staticCompositionLocalOf

val LocalSidebarStateListener = staticCompositionLocalOf<SidebarStateListener> {
    throw IllegalStateException("SidebarStateListener not provided")
}
