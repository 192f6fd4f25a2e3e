/*
 * Held-call list pieces matching CallHoldListContentKt: a spacer plus end-call and return buttons,
 * each built as icon then label, with icon and label both tinted through x91.g().
 */
package com.vc.gui.multiconference

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import unnamed.b81
import unnamed.cb6
import unnamed.gt4
import unnamed.h74
import unnamed.kt7
import unnamed.li8
import unnamed.pc3
import unnamed.sc1
import unnamed.u77
import unnamed.x91

private object HoldListContentKt {
    @Composable
    fun spacer(scope: gt4) {
        // Same call as CallHoldListContentKt.spacer, with 25f.
        sc1.c(kt7.l(Modifier, 25f))
    }

    @Composable
    fun hangupHoldButton(scope: u77) {
        val iconModifier = pc3.j(kt7.l(Modifier, 40f), 8f)
        h74.b(cb6.a(R.drawable.ic_call_end), "End call", iconModifier, x91.g())
        val modifierT = pc3.n(Modifier, 0f, 0f, 8f, 0f, 11)
        val stringResource = b81.c(R.string.hangup_hold)
        val body2 = PrilavelTheme.typo.body2
        // Tint matches the icon's x91.g() call, so changing one tint means editing both calls.
        li8.b(stringResource, modifierT, x91.g(), 0L, 0L, null, 0L, 2, false, 1, 0, null, body2)
    }

    @Composable
    fun returnToSessionButton(scope: u77) {
        val iconModifier = pc3.j(kt7.l(Modifier, 40f), 8f)
        // The content description uses the same text as the return to session label, so
        // screen readers announce the button's own action.
        h74.b(cb6.a(R.drawable.resource_return), b81.c(R.string.return_to_session), iconModifier, x91.g())
        val modifierT = pc3.n(Modifier, 0f, 0f, 8f, 0f, 11)
        val stringResource = b81.c(R.string.return_to_session)
        val body2 = PrilavelTheme.typo.body2
        // Same label arguments as hangupHoldButton, differing only in the string resource.
        li8.b(stringResource, modifierT, x91.g(), 0L, 0L, null, 0L, 2, false, 1, 0, null, body2)
    }
}
