package com.vc.gui.compose

import androidx.compose.runtime.Composable

/**
 * These getters work only inside PrilavelTheme content, because they read the composition locals
 * provided there.
 */
object PrilavelTheme {
    val colors: PrilavelColorsPalette
        @Composable get() = LocalColors.current

    val dimens: PrilavelDimens
        @Composable get() = LocalDimens.current

    val typo: PrilavelTypo
        @Composable get() = LocalTypo.current

    val shapes: PrilavelShapes = PrilavelShapes()
}
