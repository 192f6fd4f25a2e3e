/*
 * Holds ready-made composable lambdas for a subscriber row. Two of them draw an icon with no
 * content description, wrapped to its size with 12.dp padding. The third renders
 * ABPeerItemComponent for a preview, using two nulls, a sample name, a sample phone number and two
 * callbacks that do nothing.
 */
package com.prilavel.tv.gui.fragments.dialer.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import androidx.compose.foundation.layout.wrapContentSize

/**
 * The lambdas are object vals, so each is created once on first access and then shared by every
 * caller.
 */
internal object ComposableSingletonsABPeerItemComponentKt {
    /**
     * Иконка информации об абоненте.
     */
    internal val infoIconContent: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier.wrapContentSize().padding(12.dp)
        )
    }

    /**
     * Иконка звонка абоненту.
     */
    internal val callIconContent: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_call_ab),
            contentDescription = null,
            modifier = Modifier.wrapContentSize().padding(12.dp)
        )
    }

    /**
     * Тело превью элемента абонента.
     */
    internal val abPeerItemPreview: @Composable () -> Unit = {
        ABPeerItemComponent(
            null,
            null,
            "Orlova K M",
            AnnotatedString("+70000000000"),
            ::noOpFirstCallback,
            ::noOpSecondCallback
        )
    }

    /**
     * Empty body, so invoking the first callback in the preview has no effect.
     */
    private fun noOpFirstCallback() {}

    /**
     * Empty body, so invoking the second callback in the preview has no effect.
     */
    private fun noOpSecondCallback() {}
}
