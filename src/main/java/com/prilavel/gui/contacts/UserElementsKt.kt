/*
 * Draws one tappable contact row for choosing a forward target: a round avatar with an optional
 * presence badge in its lower-right corner, followed by the name and status text, each cut to one
 * line. The row reads only the model it is given and reports taps through onClick, holding no
 * state of its own. A preview composable feeds it the sample from ContactPreviewProvider inside
 * the app theme.
 */
@file:JvmName("UserElementsKt")

package com.prilavel.gui.contacts

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

/**
 * The caller's modifier comes first in the chain, so its settings apply before the full width,
 * click handling and padding added here.
 */
@Composable
fun SelectForwardItem(
    modifier: Modifier = Modifier,
    model: ContactUiModel,
    onClick: () -> Unit = {},
) {
    // clickable comes before padding, so the whole row, including its 16 dp side margins, responds
    // to a tap.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no avatar the whole Box is skipped, badge included, so a contact that has only a
        // status icon shows no badge and the text starts at the row's edge.
        model.avatar?.let {
            Box {
                // The size modifier fixes the image at 48 dp; Crop fills that square, and clip
                // then cuts it to a circle.
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = stringResource(R.string.avatar),
                    modifier = Modifier
                        .wrapContentSize()
                        .size(48.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                // The 16 dp badge is aligned to the avatar's bottom-end corner and drawn on a
                // circle of the theme background colour.
                model.statusIcon?.let { statusBitmap ->
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.BottomEnd)
                            .background(PrilavelTheme.colors.background, CircleShape)
                    ) {
                        // A 2 dp padding leaves a 12 dp icon inside the 16 dp badge, so the
                        // background shows as a 2 dp ring around it.
                        Image(
                            bitmap = statusBitmap.asImageBitmap(),
                            contentDescription = stringResource(R.string.avatar),
                            modifier = Modifier
                                .padding(2.dp)
                                .align(Alignment.Center)
                                .clip(CircleShape),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }

        // The horizontal padding separates the text from the avatar by 16 dp and adds the same
        // space on the right.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // softWrap false together with maxLines 1 keeps a long name on a single line that ends
            // in an ellipsis.
            Text(
                text = model.displayName,
                style = PrilavelTheme.typo.bodyMain1,
                color = PrilavelTheme.colors.primaryText,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
            Text(
                text = model.statusText,
                style = PrilavelTheme.typo.body1,
                color = PrilavelTheme.colors.secondaryText,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}

@Preview(widthDp = 320, heightDp = 100, showBackground = true)
@Composable
fun SelectForwardItemPreview(
    @PreviewParameter(ContactPreviewProvider::class) model: ContactUiModel
) {
    // isPreview lets the theme run inside the preview tool, where colors and typography come from
    // PrilavelTheme.
    PrilavelTheme(isPreview = true) {
        // Only the model is passed, so onClick keeps its empty default and taps do nothing in the
        // preview.
        SelectForwardItem(model = model)
    }
}
