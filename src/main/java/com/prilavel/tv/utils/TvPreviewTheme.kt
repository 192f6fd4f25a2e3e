/*
 * Wraps preview content in the dark PrilavelTheme with dynamic colour. It first provides
 * PreviewSidebarStateListener for LocalSidebarStateListener, so composables that read that local
 * find a listener in previews.
 */
package com.prilavel.tv.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.prilavel.tv.gui.sidebar.LocalSidebarStateListener
import com.prilavel.tv.gui.sidebar.PreviewSidebarStateListener
import com.vc.gui.compose.PrilavelTheme

@Composable
fun TvPreviewTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalSidebarStateListener provides PreviewSidebarStateListener) {
        PrilavelTheme(
            darkTheme = true,
            isDarkTheme = true,
            dynamicColor = true
        ) {
            content()
        }
    }
}
