/*
 * Draws one Service as a shadowed ActionCard showing its title and icon, and passes clicks
 * straight to the caller.
 */
package com.prilavel.gui.fragments.services.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prilavel.gui.composable.ActionCard
import com.prilavel.gui.extended_status.view.utils.cardShadow
import com.prilavel.gui.fragments.services.model.Service

@Composable
fun ServiceActionCard(
    modifier: Modifier = Modifier,
    service: Service,
    onClick: () -> Unit
) {
    // cardShadow is chained after the caller's modifier, so the caller's modifiers are applied
    // first.
    ActionCard(
        modifier = modifier.cardShadow(),
        text = service.title,
        drawable = service.iconDrawable,
        iconSize = 36F,
        cornerRadius = 16F,
        onClick = onClick
    )
}
