/*
 * Composable pieces for a held-call list: a spacer and two button bodies, each an icon followed by
 * a text label. Both buttons build icon and label the same way and differ only in drawable and
 * string resources.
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
import unnamed.mk
import unnamed.pc3
import unnamed.sc1
import unnamed.u77

private object CallHoldListContentKt {
    @Composable
    fun spacer(scope: gt4) {
        sc1.c(kt7.l(Modifier, 25f))
    }

    @Composable
    fun returnToSessionButton(scope: u77) {
        val iconModifier = pc3.j(kt7.l(Modifier, 40f), 8f)
        // Icon and label both pass the same mk.f value, where HoldListContentKt's matching buttons
        // pass x91.g().
        h74.b(cb6.a(R.drawable.resource_return), b81.c(R.string.return_to_session), iconModifier, mk.f(0xFFFFFFFF))
        val modifierT = pc3.n(Modifier, 0f, 0f, 8f, 0f, 11)
        val stringResource = b81.c(R.string.return_to_session)
        val body2 = PrilavelTheme.typo.body2
        // Same argument list as every label in HoldListContentKt and InviteListContentKt, apart
        // from tint and the pc3.n modifier.
        li8.b(stringResource, modifierT, mk.f(0xFFFFFFFF), 0L, 0L, null, 0L, 2, false, 1, 0, null, body2)
    }

    @Composable
    fun hangupHoldButton(scope: u77) {
        val iconModifier = pc3.j(kt7.l(Modifier, 40f), 8f)
        h74.b(cb6.a(R.drawable.ic_call_end), "End call", iconModifier, mk.f(0xFFFFFFFF))
        val modifierT = pc3.n(Modifier, 0f, 0f, 8f, 0f, 11)
        val stringResource = b81.c(R.string.hangup_hold)
        val body2 = PrilavelTheme.typo.body2
        li8.b(stringResource, modifierT, mk.f(0xFFFFFFFF), 0L, 0L, null, 0L, 2, false, 1, 0, null, body2)
    }
}
