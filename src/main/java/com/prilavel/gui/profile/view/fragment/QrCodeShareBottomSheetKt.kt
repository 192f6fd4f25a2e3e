/*
 * Shows a modal bottom sheet for sharing a QR code. QrCodeShareBottomSheet wraps the theme and a
 * ModalBottomSheet around QrCodeShareContent. That content draws two shadowed cards: one holds the
 * QR bitmap and the address text, and the other holds a tappable row that calls the scanner
 * callback. The caller owns all the data and both callbacks, and a null bitmap or address just
 * leaves that element out. Two previews draw the content on a grey backdrop, one in the light
 * theme and one in the dark theme.
 */
package com.prilavel.gui.profile.view.fragment

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prilavel.gui.extended_status.view.utils.cardShadow
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

/**
 * Edge length in dp of the shown QR image. The bitmap is drawn as a QR_SIZE.dp square whatever its
 * pixel size, so the 100×100 preview bitmap is stretched to 276 dp.
 */
const val QR_SIZE = 276

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QrCodeShareBottomSheet(
    uriAddress: String?,
    qrCodeImage: Bitmap?,
    onQrCodeScannerClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded = true makes the sheet open straight to its full height, so the cards
    // are never shown half hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The theme wraps the sheet itself, so PrilavelTheme.colors is already available for
    // containerColor below as well as inside the content.
    PrilavelTheme {
        // onDismiss is passed straight through as onDismissRequest, so the caller decides what
        // happens when the sheet is swiped away or the scrim is tapped.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            containerColor = PrilavelTheme.colors.settingBackground,
            dragHandle = { BottomSheetDefaults.DragHandle() }
        ) {
            QrCodeShareContent(
                uriAddress = uriAddress,
                qrCodeImage = qrCodeImage,
                onQrCodeScannerClick = onQrCodeScannerClick
            )
        }
    }
}

@Composable
fun QrCodeShareContent(
    uriAddress: String?,
    qrCodeImage: Bitmap?,
    onQrCodeScannerClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Card with the QR code and the address below it
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .cardShadow()
                .background(PrilavelTheme.colors.background, RoundedCornerShape(16.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null bitmap drops the image entirely, so the card shrinks to just the address
            // instead of keeping an empty 276 dp space.
            if (qrCodeImage != null) {
                Image(
                    bitmap = qrCodeImage.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.size(QR_SIZE.dp),
                )
            }
            // Long addresses are capped at two centred lines ending in an ellipsis, which keeps
            // the card height bounded.
            if (uriAddress != null)
                Text(
                    text = uriAddress,
                    color = PrilavelTheme.colors.primary,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
        }

        // Card with the button that opens the QR code scanner
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .cardShadow()
                .background(PrilavelTheme.colors.background, RoundedCornerShape(16.dp))
                .padding(16.dp)
        ) {
            // Modifier order matters here. clip comes before background so the fill is rounded,
            // and clickable comes after clip so the ripple stays inside the rounded shape. The
            // horizontal padding comes last, so it only insets the icon and label and does not
            // shrink the touch area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(PrilavelTheme.colors.secondaryMain)
                    .clickable { onQrCodeScannerClick() }
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_qr_code_menu),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = PrilavelTheme.colors.primary
                )
                // The label comes from the com.prilavel.media resources, while the icon above
                // comes from com.prilavel.videochat.R.
                Text(
                    text = stringResource(com.prilavel.media.R.string.qr_code_scanner),
                    style = PrilavelTheme.typo.body2.copy(color = PrilavelTheme.colors.primary)
                )
            }

        }
    }
}

@Preview()
@Composable
fun QrCodeShareContentPreview() {
    // Builds a 100×100 ARGB bitmap filled with cyan, which the content scales up to QR_SIZE.
    val qrCodeImage = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.CYAN)
    }
    PrilavelTheme(isPreview = true) {
        // The 480 dp grey box with BottomCenter alignment puts the cards at the bottom, where the
        // sheet would appear on screen.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(480.dp)
                .background(PrilavelTheme.colors.greyBackground),
            contentAlignment = Alignment.BottomCenter
        ) {
            QrCodeShareContent(
                uriAddress = "jdoe@server.example",
                qrCodeImage = qrCodeImage,
                onQrCodeScannerClick = {  },
            )
        }
    }
}

@Preview()
@Composable
fun QrCodeShareContentPreviewDark() {
    val qrCodeImage = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.CYAN)
    }
    // Same layout as the light preview, with darkTheme = true so the dark palette can be checked.
    PrilavelTheme(isPreview = true, darkTheme = true) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(480.dp)
                .background(PrilavelTheme.colors.greyBackground),
            contentAlignment = Alignment.BottomCenter
        ) {
            QrCodeShareContent(
                uriAddress = "jdoe@server.example",
                qrCodeImage = qrCodeImage,
                onQrCodeScannerClick = {  },
            )
        }
    }
}
