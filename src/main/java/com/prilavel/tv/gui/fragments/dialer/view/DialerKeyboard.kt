/*
 * Draws a dialer keyboard as a rounded, themed surface with a row of mode buttons on top and,
 * below it, a key grid, a side column of buttons and a call button column. Every button goes
 * through DialerButton with the same selectedMode, focusCallback and onAction. So mode
 * highlighting, focus reporting and action dispatch happen per button, not here. The button sets
 * come from DialerConfig lists, and this layout only sets spacing and weight-based sizes.
 */
package com.prilavel.tv.gui.fragments.dialer.view

import androidx.compose.runtime.Composable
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prilavel.tv.gui.fragments.dialer.model.DialerAction
import com.prilavel.tv.gui.fragments.dialer.model.DialerConfig
import com.prilavel.tv.gui.fragments.dialer.model.DialerKeyboardMode
import com.vc.gui.compose.PrilavelTheme

/**
 * onAction defaults to a no-op, so a caller that leaves it out gets a keyboard whose actions go
 * nowhere.
 */
@Composable
fun DialerKeyboard(
    modifier: Modifier,
    selectedMode: DialerKeyboardMode,
    focusCallback: () -> Unit,
    onAction: (DialerAction) -> Unit = {}
) {
    PrilavelTheme(true) {
        SurfaceBlock(
            modifier,
            RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen),
            PrilavelTheme.colors.tvDialerKeyboardBackground,
            0
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(18.dp)
            ) {
                // The top row (weight 1) and the body (weight 5) share the height left after the
                // 18dp padding and spacer. For example, a 636dp surface leaves 582dp, so the top
                // row gets 97dp and the body 485dp.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Each mode button has weight 1, so the row splits evenly among however many
                    // buttons the list holds, with 12dp between them.
                    DialerConfig.keyboardModeRowButtons.forEach { buttonConfig ->
                        DialerButton(
                            modifier = Modifier.fillMaxSize().weight(1f),
                            buttonConfig,
                            selectedMode,
                            focusCallback,
                            onAction
                        )
                    }
                }
                Spacer(modifier = Modifier.height(18.dp))
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(5f)
                ) {
                    // The grid (weight 3) and the two single-weight columns split the width left
                    // after the 8dp and 18dp spacers. For example, 526dp leaves 500dp, split into
                    // 300, 100 and 100.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(3f)
                    ) {
                        // Each inner list becomes one equal-height row. The spacer goes only
                        // before rows after the first, so there is no gap above the top row, and
                        // an empty list draws no rows.
                        DialerConfig.keyboardButtons.forEachIndexed { index, rowButtons ->
                            if (index > 0) {
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                            Row(
                                modifier = Modifier.fillMaxWidth().weight(1f),
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // Keys in a row share its width equally, so rows with fewer
                                // entries get wider keys.
                                rowButtons.forEach { buttonConfig ->
                                    DialerButton(
                                        modifier = Modifier.weight(1f).fillMaxHeight(),
                                        buttonConfig,
                                        selectedMode,
                                        focusCallback,
                                        onAction
                                    )
                                }
                            }
                        }
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // These buttons split the column height equally, with 8dp gaps.
                        DialerConfig.keyboardRightColumnButtons.forEach { buttonConfig ->
                            DialerButton(
                                modifier = Modifier.fillMaxWidth().weight(1f),
                                buttonConfig,
                                selectedMode,
                                focusCallback,
                                onAction
                            )
                        }
                    }
                    // The call column is set apart by a wider gap than the 8dp used elsewhere.
                    Spacer(modifier = Modifier.width(18.dp))
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // As the only child with weight 1, the call button fills the whole column
                        // height, so spacedBy adds nothing here.
                        DialerButton(
                            modifier = Modifier.fillMaxWidth().weight(1f),
                            DialerConfig.callButton,
                            selectedMode,
                            focusCallback,
                            onAction
                        )
                    }
                }
            }
        }
    }
}
