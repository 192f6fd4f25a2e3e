/*
 * Keeps one composable lambda in an object, so every use shares the same instance; the lambda
 * renders DragToCloseWeb within a ColumnScope.
 */
package com.prilavel.gui.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.prilavel.gui.composable.web.DragToCloseWeb

/**
 * Holds the composable lambda that shows [DragToCloseWeb]
 */
object ComposableSingletonsMainActivityKt {
    internal val dragToCloseWebContent: @Composable ColumnScope.() -> Unit = {
        DragToCloseWeb()
    }
}
