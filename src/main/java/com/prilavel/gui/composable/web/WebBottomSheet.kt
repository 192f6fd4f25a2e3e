/*
 * Shows a full-width modal bottom sheet that hosts a WebView passed in by the caller, below a
 * header, and expands the sheet itself once it is composed. The body is one column sized from the
 * available height. A non-empty error message replaces the WebView with a centred error panel and
 * a retry button. The sheet's own dismiss request calls onIconButtonClick, back and the header use
 * closeSheet, and retry calls onClick.
 */
package com.prilavel.gui.composable.web

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prilavel.gui.composable.DialogNavigationBarColor
import com.prilavel.gui.main.conference.view.bottomsheet.ActionButton
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebBottomSheet(
    attachedText: String?,
    webView: WebView,
    isWebViewVisible: Boolean,
    sheetState: SheetState,
    onIconButtonClick: () -> Unit,
    webErrorMessage: String?,
    onClick: () -> Unit,
    onButtonClick: () -> Unit,
    closeSheet: () -> Unit
) {
    // Keyed on webView, so the expand runs again whenever a different WebView instance is passed,
    // not on every recomposition.
    LaunchedEffect(webView) {
        // Let two frames pass before changing the sheet state
        repeat(2) {
            withFrameNanos { }
        }
        // Expanding is a suspend animation, so it runs inside the effect after the frames have passed
        // rather than directly in composition.
        sheetState.expand()
    }

    // Dp.Unspecified removes the default width cap so the sheet spans the screen, the empty
    // dragHandle hides the handle, and safeDrawing insets keep content clear of system bars and
    // cutouts.
    ModalBottomSheet(
        onDismissRequest = onIconButtonClick,
        sheetState = sheetState,
        sheetMaxWidth = Dp.Unspecified,
        containerColor = PrilavelTheme.colors.background,
        dragHandle = {},
        contentWindowInsets = { WindowInsets.safeDrawing }
    ) {
        // Passes the same background colour that the sheet container and column use.
        DialogNavigationBarColor(PrilavelTheme.colors.background)

        // Sends system back to closeSheet for as long as the sheet content is composed.
        BackHandler(onBack = { closeSheet() })

        // Supplies maxHeight, the height available to the sheet content, which sizes the column
        // below.
        BoxWithConstraints {
            // The column is always 52 dp shorter than the available height; for example, 800 dp
            // available gives a 748 dp column.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(maxHeight - 52.dp)
                    .background(PrilavelTheme.colors.background),
            ) {
                WebBottomSheetHeader(
                    attachedText,
                    onButtonClick,
                    closeSheet
                )

                // Both null and an empty string show the WebView; only non-empty text switches to
                // the error panel.
                if (!webErrorMessage.isNullOrEmpty()) {
                    // weight(1f) makes the panel take all the column height left below the header.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_big_logo),
                            contentDescription = null,
                            tint = PrilavelTheme.colors.primary
                        )
                        Spacer(Modifier.height(16.dp))
                        Text(
                            text = stringResource(com.prilavel.media.R.string.web_page_loading_error),
                            color = PrilavelTheme.colors.primaryText,
                            style = PrilavelTheme.typo.body2
                        )
                        Spacer(Modifier.height(8.dp))
                        // The isNullOrEmpty check above lets webErrorMessage be used here as a
                        // non-null String.
                        Text(
                            text = webErrorMessage,
                            color = PrilavelTheme.colors.secondaryText
                        )
                        Spacer(Modifier.height(16.dp))
                        // Retry only calls onClick, so the panel stays until the caller clears
                        // webErrorMessage.
                        ActionButton(
                            modifier = Modifier.padding(horizontal = 30.dp),
                            text = stringResource(com.prilavel.media.R.string.retry),
                            null,
                            onClick = { onClick() }
                        )
                    }
                } else {
                    // The progress indicator is shown while isWebViewVisible is false, and the
                    // WebView fills the height left below the header.
                    WebViewContainer(
                        view = webView,
                        showProgress = !isWebViewVisible,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                    )
                }
            }
        }
    }
}
