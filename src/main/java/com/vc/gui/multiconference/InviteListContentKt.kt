/*
 * Invite-list pieces: a hold-and-accept button body and two standalone icons. The button lays out
 * its icon and label side by side in a Row, while the icons are drawn alone with x91.g() as tint.
 */
package com.vc.gui.multiconference

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import unnamed.b81
import unnamed.cb6
import unnamed.h74
import unnamed.kt7
import unnamed.li8
import unnamed.nt
import unnamed.pc3
import unnamed.u77
import unnamed.x91
import unnamed.ya

private object InviteListContentKt {
    @Composable
    fun holdAndAcceptButton(scope: u77) {
        val alignment = ya.a.i()
        // The label's pc3.n call passes 4f first and 14 last, where the hold buttons' labels pass
        // 0f and 11.
        Row(
            horizontalArrangement = nt.f(),
            verticalAlignment = alignment,
            modifier = Modifier
        ) {
            // No content description is passed here, unlike the other icons in these files.
            h74.b(cb6.a(R.drawable.pause_24), null, kt7.l(Modifier, 22f), x91.g())

            val modifierT = pc3.n(Modifier, 4f, 0f, 0f, 0f, 14)
            val stringResource = b81.c(R.string.hold_and_accept)
            val body2 = PrilavelTheme.typo.body2
            li8.b(stringResource, modifierT, x91.g(), 0L, 0L, null, 0L, 2, false, 1, 0, null, body2)
        }
    }

    @Composable
    fun abCallIcon(scope: u77) {
        // abCallIcon and endCallIcon differ only in the drawable resource.
        val iconModifier = kt7.l(Modifier, 24f)
        val resId = R.drawable.ic_call_ab_white
        val tint = x91.g()
        h74.b(cb6.a(resId), "End call", iconModifier, tint)
    }

    @Composable
    fun endCallIcon(scope: u77) {
        val iconModifier = kt7.l(Modifier, 24f)
        val resId = R.drawable.ic_call_end
        val tint = x91.g()
        h74.b(cb6.a(resId), "End call", iconModifier, tint)
    }
}
