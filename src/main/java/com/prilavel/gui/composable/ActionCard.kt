/*
 * Draws a 118 dp wide clickable card with an icon in the top-left corner and up to two lines of
 * text in the bottom-left corner. The icon is a classic AppCompatImageView embedded through
 * AndroidView, so it can show any platform Drawable. The selected flag only switches the card
 * between the caller's colors and a fixed disabled palette. A preview function builds one card
 * from resources inside the theme.
 */
package com.prilavel.gui.composable

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun ActionCard(
    modifier: Modifier = Modifier,
    text: String,
    drawable: Drawable?,
    tint: Color = PrilavelTheme.colors.primary,
    iconSize: Float = 24F,
    cornerRadius: Float = 8F,
    selected: Boolean = true,
    colors: CardColors = CardDefaults.cardColors(
        containerColor = PrilavelTheme.colors.background,
        contentColor = PrilavelTheme.colors.primaryText
    ),
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(cornerRadius.dp)

    // When selected is false, the caller's colors are discarded entirely, not blended, and
    // replaced by the disabledDark container with primaryText content.
    var buttonColors = colors
    if (!selected) {
        buttonColors = CardDefaults.cardColors(
            containerColor = PrilavelTheme.colors.disabledDark,
            contentColor = PrilavelTheme.colors.primaryText
        )
    }

    Card(
        onClick = onClick,
        modifier = modifier.width(118.dp),
        shape = shape,
        colors = buttonColors
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // The factory creates the image view once. Update runs again on later recompositions,
            // so a new drawable or tint reaches the existing view; both lambdas must apply the
            // same tint rule.
            AndroidView(
                factory = { ctx ->
                    AppCompatImageView(ctx).apply {
                        setImageDrawable(
                            drawable?.mutate().apply {
                                // Bitmap drawables keep their own pixels untinted; only vector and
                                // other non-bitmap drawables take the tint color.
                                if (this !is BitmapDrawable) {
                                    this?.setTint(tint.toArgb())
                                }
                            }
                        )
                    }
                },
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 10.dp, top = 10.dp)
                    .size(iconSize.dp),
                update = {
                    it.setImageDrawable(
                        drawable?.mutate().apply {
                            if (this !is BitmapDrawable) {
                                this?.setTint(tint.toArgb())
                            }
                        }
                    )
                }
            )

            // Long labels are cut to two lines and end in an ellipsis, which keeps the icon area
            // above them free.
            Text(
                text = text,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(10.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = PrilavelTheme.typo.body1
            )
        }
    }
}

/**
 * Loads the drawable straight from the Context, which is why the lint warning is suppressed. The
 * !! throws if the resource resolves to null. The click handler is an empty trailing lambda.
 */
@SuppressLint("UseCompatLoadingForDrawables")
@Composable
fun ActionCardPreview() {
    PrilavelTheme(isPreview = true, isHighContrast = true) {
        val text = stringResource(R.string.qr_code_scanner)
        val qrCodeIcon = LocalContext.current.getDrawable(com.prilavel.videochat.R.drawable.ic_qr_code)!!

        ActionCard(
            text = text,
            drawable = qrCodeIcon,
            colors = CardDefaults.cardColors(
                containerColor = PrilavelTheme.colors.tone5,
                contentColor = PrilavelTheme.colors.primaryText
            ),
            tint = PrilavelTheme.colors.accent5,
            selected = true,
        ) {
        }
    }
}
