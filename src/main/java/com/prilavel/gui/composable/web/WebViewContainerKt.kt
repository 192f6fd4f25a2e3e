/*
 * Shows a caller-owned WebView in Compose and draws a centered progress spinner over it while
 * showProgress is true.
 */
package com.prilavel.gui.composable.web

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.vc.gui.compose.PrilavelTheme

@Composable
fun WebViewContainer(
    view: WebView,
    showProgress: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // AndroidView calls factory only when it first enters composition, so the WebView attached
        // there stays in place on recomposition.
        AndroidView(
            factory = { context ->
                // Explicit MATCH_PARENT layout params so the WebView fills the available space
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                view
            },
            modifier = Modifier.fillMaxSize()
        )
        // Declared after AndroidView, so the spinner is drawn above the WebView and centered by
        // the Box's contentAlignment.
        if (showProgress)
            CircularProgressIndicator(color = PrilavelTheme.colors.primary)
    }
}
