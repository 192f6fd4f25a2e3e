/*
 * Builds a TV dialer keypad in Compose. DialerKeyboard stacks a row of mode buttons over a lower
 * area holding TvDialerNumbersKeyboard, a right button column and a call button. Every key is a
 * DialerButton given the same current mode and onAction callback, so all input leaves through the
 * one DialerAction handler the caller supplies. Button lists come from DialerConfig, and only the
 * top row depends on isCallInsteadOfBack.
 */
package com.prilavel.tv.gui.fragments.dialer.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.tv.gui.fragments.dialer.model.DialerAction
import com.prilavel.tv.gui.fragments.dialer.model.DialerConfig
import com.prilavel.tv.gui.fragments.dialer.model.DialerKeyboardMode
import com.prilavel.tv.utils.TvPreviewTheme
import com.vc.gui.compose.PrilavelTheme

/**
 * Dialer keyboard:
 * - Top row: keyboard mode buttons
 * - Bottom: numpad, right column and call button
 */
@Composable
fun DialerKeyboard(
	modifier: Modifier,
	mode: DialerKeyboardMode,
	isCallInsteadOfBack: Boolean,
	onAction: (DialerAction) -> Unit = { _ ->  }
) {
	// Keyed on isCallInsteadOfBack, so the list is fetched again only when that flag changes, not
	// on each recomposition such as a mode change.
	val leftColumnButtons = remember(isCallInsteadOfBack) {
		DialerConfig.getKeyboardModeRowButtons(isCallInsteadOfBack)
	}
	PrilavelTheme(true) {
		Surface(
			modifier = modifier,
			shape = RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen),
			color = PrilavelTheme.colors.tvDialerKeyboardBackground
		) {
			// Weights 1 and 5 split the height left after padding and the 18dp spacer: at 300dp,
			// 300 - 36 - 18 = 246, giving 41dp to the top row and 205dp to the bottom.
			Column(modifier = Modifier
				.fillMaxSize()
				.padding(18.dp)) {
				// Top row: keyboard mode buttons
				Row(
					modifier = Modifier.weight(1f),
					horizontalArrangement = Arrangement.spacedBy(12.dp)
				) {
					// Each button takes weight(1f), so the row divides its width equally after the
					// 12dp gaps, whatever number of buttons the config returns.
					leftColumnButtons.forEach { button ->
						DialerButton(
							modifier = Modifier
								.fillMaxSize()
								.weight(1f),
							config = button,
							currentMode = mode,
							onAction = onAction
						)
					}
				}
				Spacer(Modifier.height(18.dp))
				// Bottom: numpad + right column + call button
				Row(
					modifier = Modifier
						.fillMaxSize()
						.weight(5f)
				) {
					// Numpad
					TvDialerNumbersKeyboard(
						modifier = Modifier
							.fillMaxSize()
							.weight(3f),
						mode = mode,
						onAction = onAction
					)

					// Fixed spacers come off first and weights 3:1:1 share the rest: at 744dp
					// wide, 744 - 36 - 8 - 18 = 682, so the numpad gets 409.2dp and each column
					// 136.4dp.
					Spacer(modifier = Modifier.width(8.dp))

					// Right column
					Column(
						modifier = Modifier
							.fillMaxHeight()
							.weight(1f),
						verticalArrangement = Arrangement.spacedBy(8.dp)
					) {
						// Equal weights make every right-column button the same height, with the
						// column's 8dp gaps taken out first.
						DialerConfig.keyboardRightColumnButtons.forEach { button ->
							DialerButton(
								modifier = Modifier
									.fillMaxWidth()
									.weight(1f),
								config = button,
								currentMode = mode,
								onAction = onAction
							)
						}
					}
					Spacer(Modifier.width(18.dp))
					// Call button
					Column(
						modifier = Modifier
							.fillMaxHeight()
							.weight(1f),
						verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically)
					) {
						DialerButton(
							modifier = Modifier
								.fillMaxWidth()
								.weight(1f),
							config = DialerConfig.callButton,
							currentMode = mode,
							onAction = onAction
						)
					}
				}
			}
		}
	}
}

@Preview(name = "Dialer Keyboard", heightDp = 300, widthDp = 744)
@Composable
fun TvDialerKeyboardPreview() {
	TvPreviewTheme {
		DialerKeyboard(
			modifier = Modifier.fillMaxSize(),
			mode = DialerKeyboardMode.values().first(),
			isCallInsteadOfBack = false
		)
	}
}

@Composable
fun TvDialerNumbersKeyboard(
	modifier: Modifier,
	mode: DialerKeyboardMode,
	onAction: (DialerAction) -> Unit
) {
	// chunked(3) groups buttons into rows of three in list order. If the count is not a multiple
	// of three, the last row is shorter and its weighted buttons grow wider.
	val rows = DialerConfig.keyboardButtons.chunked(3)

	Column(
		modifier = modifier
	) {
		// Rows share the height equally. No spacer is drawn before the first row, so there is no
		// leading gap.
		rows.forEachIndexed { rowIndex, rowButtons ->
			if (rowIndex > 0) {
				// Вертикальный зазор между рядами
				Spacer(modifier = Modifier.height(8.dp))
			}
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.weight(1f),
				horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
			) {
				rowButtons.forEach { button ->
					DialerButton(
						modifier = Modifier
							.weight(1f)
							.fillMaxHeight(),
						config = button,
						currentMode = mode,
						onAction = onAction
					)
				}
			}
		}
	}
}
