/*
 * Shows one line of white message text on a rounded, tinted surface, centred inside fixed padding.
 * The preview renders it with a sample error message under the app theme.
 */
package com.prilavel.gui.pincode.view.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vc.gui.compose.PrilavelTheme

@Composable
fun PinCodeAlert(text: String) {
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = Color(0xB0E8412E),
    ) {
        Box(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                color = Color.White,
                style = PrilavelTheme.typo.bodyBagy2,
            )
        }
    }
}

@Preview
@Composable
fun PreviewPinCodeAlert() {
    PrilavelTheme {
        PinCodeAlert(text = "Incorrect PIN code")
    }
}
