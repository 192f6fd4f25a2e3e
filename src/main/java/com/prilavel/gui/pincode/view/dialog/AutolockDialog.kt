/*
 * Shows a modal dialog for choosing an auto-lock option from every AutoLockOption entry, with each
 * entry drawn as a radio row by RadioButtonOption. The chosen entry is kept in dialog-local state,
 * so taps only move the highlight. The caller learns of a choice only when apply is pressed, which
 * calls onOptionSelect and then onDismiss. Cancel, back or an outside tap call onDismiss alone,
 * and the pending choice is dropped.
 */
package com.prilavel.gui.pincode.view.dialog

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun AutoLockDialog(
    option: AutoLockOption,
    onDismiss: () -> Unit,
    onOptionSelect: (AutoLockOption) -> Unit
) {
    // The selection is local until "apply" is pressed; it resets when the incoming option changes
    val selected = remember(option) { mutableStateOf(option) }
    // Dismissal from outside the card goes straight to onDismiss, so a pending selection is never
    // reported on that path.
    Dialog(onDismissRequest = { onDismiss() }) {
        Card(
            colors = CardDefaults.cardColors(containerColor = PrilavelTheme.colors.background),
        ) {
            // Scrolls vertically so the title, every option and the buttons stay reachable when
            // the content is taller than the available space.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState()),
            ) {
                Text(
                    text = stringResource(R.string.auto_lock),
                    modifier = Modifier
                        .padding(start = 16.dp, top = 24.dp),
                    style = PrilavelTheme.typo.bodyMain1,
                    color = PrilavelTheme.colors.primaryText,
                )
                Spacer(Modifier.height(16.dp))
                // Adds one row per enum entry in declaration order; the lambda's option shadows
                // the parameter, so each row compares against and stores its own entry.
                AutoLockOption.entries.forEach { option ->
                    RadioButtonOption(
                        option.titleRes,
                        selected.value == option,
                        { selected.value = option }
                    )
                }
                Spacer(Modifier.height(28.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                ) {
                    // Takes all free width in the row, so the cancel and apply buttons sit against
                    // its end edge.
                    Spacer(Modifier.weight(1f))
                    // Cancel only dismisses, and the locally selected value is never passed to
                    // onOptionSelect.
                    Box(
                        modifier = Modifier
                            .background(PrilavelTheme.colors.background)
                            .clickable(onClick = onDismiss)
                    ) {
                        Text(
                            text = stringResource(R.string.cancel).uppercase(),
                            modifier = Modifier.padding(horizontal = 24.dp, vertical = 9.dp),
                            color = PrilavelTheme.colors.primary
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(PrilavelTheme.colors.primary)
                            .clickable {
                                // Reports the pending choice before dismissing, so the caller
                                // already holds the new value when it removes the dialog.
                                onOptionSelect(selected.value)
                                onDismiss()
                            }
                    ) {
                        Text(
                            text = stringResource(R.string.apply).uppercase(),
                            modifier = Modifier.padding(horizontal = 24.dp, vertical = 9.dp),
                            color = Color.White
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one selectable line: a themed radio button followed by the text of titleRes, with the
 * selection state owned by the caller.
 */
@Composable
fun RadioButtonOption(
    @StringRes titleRes: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The whole row and the radio button share onClick, so tapping either the circle or the label
    // triggers the same selection.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = PrilavelTheme.colors.primary,
                unselectedColor = PrilavelTheme.colors.icon,
            ),
        )
        // Padding only at the start keeps the label 16dp clear of the radio button.
        Text(
            text = stringResource(titleRes),
            style = PrilavelTheme.typo.body2,
            color = PrilavelTheme.colors.primaryText,
            modifier = Modifier
                .padding(start = 16.dp),
        )
    }
}
