/*
 * Builds the pass-code settings list in Compose. Its switches and rows read and write
 * PreferencesManager directly and pass PIN and biometric actions to PinCodeViewModel. Flags for
 * the PIN and fingerprint switches are read into remembered state once. A lifecycle observer
 * reloads them on every resume, so changes made on other screens, such as enabling a PIN, show up
 * when the user comes back. Boolean state flags choose which dialog is shown. Rows below the main
 * switch appear only while the PIN is enabled.
 */
package com.prilavel.gui.pincode.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prilavel.gui.pincode.view.dialog.AutoLockOption
import com.prilavel.gui.pincode.viewmodel.PinCodeViewModel
import com.vc.data.preference.PreferencesManager

/**
 * Section header: a 35dp strip with the pass-code title inset 16dp.
 */
@Composable
fun composePassCodeLabel() {
    Box(
        Modifier
            .fillMaxWidth()
            .height(35.dp)
            .background(color = PrilavelTheme.colors.background),
        Alignment.CenterStart
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = stringResource(R.string.pass_code),
            color = PrilavelTheme.colors.primary,
            style = PrilavelTheme.typo.body1
        )
    }
}

/**
 * onEnablePinCodeClick and onChangePinCodeClick only hand navigation to the caller. Local state
 * does not change until the preference is reread on resume.
 */
@Composable
fun PinCodeSettings(
    model: PinCodeViewModel = viewModel<PinCodeViewModel>(),
    manager: PreferencesManager,
    onEnablePinCodeClick: () -> Unit,
    onChangePinCodeClick: () -> Unit
) {
    // remember keeps these values across recompositions, so after the first composition they
    // change only through the resume observer or the handlers below.
    var isPinCodeEnabled = remember { mutableStateOf(manager.isPinCodeEnable()) }
    var isFingerprintEnabled = remember { mutableStateOf(manager.isFingerprintEnable()) }
    var isAutoLockDialogShown = remember { mutableStateOf(false) }
    val isDisableDialogShown = remember { mutableStateOf(false) }
    // The stored auto-lock time is converted to Long millis and matched to an option. A value that
    // matches no option shows as DISABLED.
    val currentAutoLockDuration = remember { mutableStateOf(AutoLockOption.fromMillis(manager.getTimeToAutoLock().toLong()) ?: AutoLockOption.DISABLED) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner gets a new observer. onDispose removes the old
    // one so it cannot write into state that is no longer shown.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Resume is the only place these flags are reread from preferences, which covers
                // returning from the enable or change PIN screens.
                isPinCodeEnabled.value = manager.isPinCodeEnable()
                isFingerprintEnabled.value = manager.isFingerprintEnable()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    if(isAutoLockDialogShown.value){
        // A selection saves the option's duration in millis and updates the subtitle of the
        // auto-lock row. Only onDismiss hides the dialog.
        com.prilavel.gui.pincode.view.dialog.AutoLockDialog(
            option = currentAutoLockDuration.value,
            onDismiss = {
                isAutoLockDialogShown.value = false
            },
            onOptionSelect = {
                manager.putTimeToAutoLock(it.durationMillis)
                currentAutoLockDuration.value = it
            },
        )
    }

    if (isDisableDialogShown.value) {
        // onDialogDismiss is the confirming path: it switches the PIN off locally, hides the
        // dialog and asks the model to disable the PIN. Cancel only hides the dialog, so the
        // switch stays on.
        com.prilavel.gui.pincode.view.dialog.DisablePinCodeDialog(
            onDialogDismiss = {
                isPinCodeEnabled.value = false
                isDisableDialogShown.value = false
                model.disablePinCode()
            },
            onCancelClick = {
                isDisableDialogShown.value = false
            }
        )
    }

    LazyColumn(
        modifier = Modifier
            .background(color = PrilavelTheme.colors.settingBackground)
            .padding(
                start = 0.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = 0.dp,
            )
    ) {
        item {
            Spacer(modifier = Modifier.height(8.dp))
        }

        item {
            Row(
                modifier = Modifier.fillMaxWidth()
                    .height(64.dp)
                    .background(color = PrilavelTheme.colors.background)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically // Компоненты выровнены по центру по вертикали
            ) {
                Text(
                    text = stringResource(R.string.enable_pass_code),
                    color = PrilavelTheme.colors.primaryText,
                    style = PrilavelTheme.typo.bodyMain2,
                )
                // Turning the switch off does not change state directly; it opens the confirmation
                // dialog. Turning it on calls onEnablePinCodeClick, and the switch stays unchecked
                // until a resume reads the enabled preference.
                Switch(
                    checked = isPinCodeEnabled.value,
                    onCheckedChange = {
                        if(!it) {
                            isDisableDialogShown.value = true
                        } else {
                            onEnablePinCodeClick()
                        }
                    },
                    colors = SwitchDefaults.colors(checkedThumbColor = PrilavelTheme.colors.primary)
                )
            }
        }

        // Change PIN, fingerprint and auto-lock rows exist only while the PIN is on, so disabling
        // it removes them from the list.
        if (isPinCodeEnabled.value) {
            item {
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .height(64.dp)
                        .background(color = PrilavelTheme.colors.background)
                        .clickable {
                            onChangePinCodeClick()
                        },
                    contentAlignment = Alignment.CenterStart
                ) {
                    Text(
                        text = stringResource(R.string.change_pass_code_option),
                        modifier = Modifier.padding(start = 16.dp),
                        color = PrilavelTheme.colors.primaryText,
                        style = PrilavelTheme.typo.bodyMain2,
                    )
                }
            }
            // The fingerprint row is left out entirely when the model reports no support.
            if (model.isFingerprintSupported()) {
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .height(64.dp)
                            .background(color = PrilavelTheme.colors.background)
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically // Компоненты выровнены по центру по вертикали
                    ) {
                        Text(
                            text = stringResource(R.string.unlock_with_fingerprint),
                            color = PrilavelTheme.colors.primaryText,
                            style = PrilavelTheme.typo.bodyMain2,
                        )
                        // The handler negates the current state instead of using the callback
                        // argument, saves the result and, when fingerprint unlock is turned off,
                        // asks the model to delete the biometric key. For example, from checked,
                        // one tap stores false and triggers the deletion.
                        Switch(
                            checked = isFingerprintEnabled.value,
                            onCheckedChange = {
                                isFingerprintEnabled.value = !isFingerprintEnabled.value
                                manager.putIsFingerprintEnable(isFingerprintEnabled.value)
                                if(!isFingerprintEnabled.value) {
                                    model.deleteBiometricKey()
                                }
                            },
                            colors = SwitchDefaults.colors(checkedThumbColor = PrilavelTheme.colors.primary)
                        )
                    }
                }
            }
            // Tapping this row only raises the flag that shows AutoLockDialog above the list.
            item {
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .height(64.dp)
                        .background(color = PrilavelTheme.colors.background)
                        .clickable {
                            isAutoLockDialogShown.value = true
                        },
                    contentAlignment = Alignment.CenterStart
                ) {
                    Column {
                        Text(
                            text = stringResource(R.string.auto_lock),
                            modifier = Modifier.padding(start = 16.dp),
                            color = PrilavelTheme.colors.primaryText,
                            style = PrilavelTheme.typo.bodyMain2,
                        )
                        Spacer(Modifier.height(4.dp))
                        // The subtitle is the title resource of the currently selected option, so
                        // it changes right after a selection in the dialog.
                        Text(
                            text = stringResource(currentAutoLockDuration.value.titleRes),
                            modifier = Modifier.padding(start = 16.dp),
                            color = PrilavelTheme.colors.secondaryText,
                            style = PrilavelTheme.typo.additional2
                        )
                    }
                }
            }
        }
    }
}
