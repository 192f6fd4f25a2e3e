/*
 * Shows a dialog after the user says they forgot the PIN. It has a coloured header with a lock
 * icon, an explanation, an orange button and a teal button. Back press, outside tap and the teal
 * button all call onConfirmClick. The orange button calls onForgotCancelClick. Drawables come from
 * the imported R, while strings use the fully qualified media R.
 */
package com.prilavel.gui.pincode.view.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.foundation.shape.RoundedCornerShape
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun ForgotPinCodeDialog(onConfirmClick: () -> Unit, onForgotCancelClick: () -> Unit) {
	// Passing onConfirmClick here means any dismissal acts exactly like tapping the teal button.
	Dialog(onDismissRequest = onConfirmClick) {
		Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
			Column {
				// The solid colour is drawn first and the star drawable is painted over it.
				// ContentScale.Crop scales the drawable to cover the whole 91dp-high strip, so no
				// colour gaps show at its edges.
				Box(
					modifier = Modifier
						.height(91.dp)
						.fillMaxWidth()
						.background(Color(0xFFF57F17))
						.paint(painterResource(id = R.drawable.star_bg), contentScale = ContentScale.Crop),
					contentAlignment = Alignment.Center
				) {
					Icon(
						painter = painterResource(id = R.drawable.ic_lock),
						contentDescription = "",
						tint = Color.White
					)
				}
				Spacer(modifier = Modifier.height(24.dp))
				Text(
					modifier = Modifier.padding(horizontal = 16.dp),
					text = stringResource(id = com.prilavel.media.R.string.forgot_password_explanation),
					style = PrilavelTheme.typo.body2,
					color = Color(0x8A000000).copy(alpha = 0.54f),
					textAlign = TextAlign.Center
				)
				Spacer(modifier = Modifier.height(24.dp))
				Surface(
					modifier = Modifier
						.height(48.dp)
						.padding(horizontal = 16.dp)
						.clickable { }
						.fillMaxWidth(),
					shape = RoundedCornerShape(8.dp),
					color = Color(0xFFF57F17),
				) {
					// This box fills the surface, so taps anywhere on the orange button reach this
					// handler and trigger onForgotCancelClick.
					Box(
						modifier = Modifier
							.fillMaxSize()
							.clickable { onForgotCancelClick() },
						contentAlignment = Alignment.Center
					) {
						Text(
							text = stringResource(id = com.prilavel.media.R.string.enter_passcode_again),
							style = PrilavelTheme.typo.body1,
							color = Color.White
						)
					}
				}
				Spacer(modifier = Modifier.height(8.dp))
				// The clickable comes after the padding, so only the visible 16dp-inset area
				// responds, and it runs the same callback as dismissal.
				Surface(
					modifier = Modifier
						.height(48.dp)
						.padding(horizontal = 16.dp)
						.fillMaxWidth()
						.clickable { onConfirmClick() },
					shape = RoundedCornerShape(8.dp),
					color = Color(0xFF0097A7),
				) {
				}
				// This bottom gap keeps the last button from touching the card edge.
				Spacer(modifier = Modifier.height(16.dp))
			}
		}
	}
}
