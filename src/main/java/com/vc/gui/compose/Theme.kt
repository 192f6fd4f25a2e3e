/*
 * Hands a palette, typography and dimensions down a composable tree through composition locals,
 * which the getters of the PrilavelTheme object then read.
 */
package com.vc.gui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf

/**
 * Reading this without a PrilavelTheme provider above throws, so composables that read colors must
 * sit inside PrilavelTheme.
 */
val LocalColors = compositionLocalOf<PrilavelColorsPalette> { error("No ComposeColors provided") }
/**
 * Like LocalColors, this has no default value, and reading it outside PrilavelTheme throws.
 */
val LocalTypo = compositionLocalOf<PrilavelTypo> { error("No ComposeColors provided") }

val LocalDimens = compositionLocalOf<PrilavelDimens> { error("No ComposeDimens provided") }

/**
 * The default palette passes isHighContrast as isCustom and isTv as isDark, so high contrast
 * selects the literal colors and isTv picks their dark variants.
 */
@Composable
fun PrilavelTheme(
    isDarkTheme: Boolean = false,
    isListingColors: Boolean = false,
    isHighContrast: Boolean = false,
    isTv: Boolean = false,
    darkTheme: Boolean = isDarkTheme,
    dynamicColor: Boolean = false,
    isPreview: Boolean = false,
    palette: PrilavelColorsPalette = PrilavelColorsPalette(isHighContrast, isTv),
    typo: PrilavelTypo = PrilavelTypo(isTv),
    dimens: PrilavelDimens = PrilavelDimens(),
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalColors provides palette,
        LocalTypo provides typo,
        LocalDimens provides dimens
    ) {
        // Only content inside this provider sees these values; a nested PrilavelTheme replaces
        // them for its own subtree.
        content()
    }
}
