/*
 * Shows a modal confirmation dialog that asks whether to turn off the PIN code, with a title, an
 * explanation and two buttons. Tapping outside, pressing back and the cancel button all call
 * onCancelClick. Only the filled disable button calls onDialogDismiss, so callers must treat that
 * callback as the confirming action despite its name. Colours and text styles are read from
 * PrilavelTheme.
 */
package com.prilavel.gui.pincode.view.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun DisablePinCodeDialog(onDialogDismiss: () -> Unit, onCancelClick: () -> Unit) {
	// Dismissal is routed to onCancelClick, so leaving the dialog by back press or outside tap
	// never disables the PIN.
	Dialog(onDismissRequest = { onCancelClick.invoke() }) {
		Card(colors = CardDefaults.cardColors(containerColor = PrilavelTheme.colors.background)) {
			// The scroll keeps the buttons reachable when the content is taller than the window,
			// for example with a large font scale or in landscape.
			Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
				Text(
					modifier = Modifier.padding(start = 16.dp, top = 24.dp),
					text = stringResource(id = R.string.disable_pin_code),
					style = PrilavelTheme.typo.bodyMain1,
					color = PrilavelTheme.colors.primaryText
				)
				Text(
					modifier = Modifier.padding(start = 16.dp, top = 24.dp),
					text = stringResource(id = R.string.are_you_sure_disable_pincode),
					style = PrilavelTheme.typo.body2,
					color = PrilavelTheme.colors.primaryText
				)
				Spacer(modifier = Modifier.height(28.dp))
				Row(
					modifier = Modifier.fillMaxWidth().padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
				) {
					// pushes the buttons to the end of the row
					Spacer(Modifier.weight(1f))
					// This button has the same colour as the card and is not clipped, so it shows
					// as a plain text button next to the filled one.
					Box(
						Modifier.background(PrilavelTheme.colors.background).clickable { onCancelClick() },
						contentAlignment = Alignment.Center
					) {
						Text(
							modifier = Modifier.padding(horizontal = 24.dp, vertical = 9.dp),
							text = stringResource(id = R.string.cancel).uppercase(),
							color = PrilavelTheme.colors.primary
						)
					}
					Spacer(Modifier.height(8.dp))
					// The clip comes before the background, so both the fill and the click ripple
					// get the 8dp rounded corners.
					Box(
						Modifier.clip(RoundedCornerShape(8.dp)).background(PrilavelTheme.colors.primary)
							.clickable { onDialogDismiss() }, contentAlignment = Alignment.Center
					) {
						Text(
							modifier = Modifier.padding(horizontal = 24.dp, vertical = 9.dp),
							text = stringResource(id = R.string.disable).uppercase(),
							color = Color.White
						)
					}
				}

			}
		}

	}
}

@Preview
@Composable
fun PreviewDisablePinCodeDialog() {
	// The preview wraps the dialog in the theme because the dialog reads colours and typography
	// from PrilavelTheme.
	PrilavelTheme() {
		// The callbacks are no-ops, so the buttons do nothing in the preview.
		DisablePinCodeDialog(onDialogDismiss = {}, onCancelClick = {})
	}
}
