/*
 * Lays out one row of at most two service cards of equal width and sends a tapped card's url,
 * title and icon to onAction. Two previews render sample rows under different PrilavelTheme
 * settings.
 */
package com.prilavel.gui.fragments.services.view

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prilavel.gui.fragments.services.model.Service
import com.vc.gui.compose.PrilavelTheme

@Composable
fun ServicesRow(
    modifier: Modifier = Modifier,
    service: Service,
    service1: Service?,
    onAction: (url: String, title: String?, icon: Drawable?) -> Unit
) {
    // This padding is chained after the caller's modifier, so a top padding passed in adds to the
    // fixed 16.dp. For example, the 8.dp set for the first non-PrilaVel row gives 24.dp.
    Row(
        modifier = modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        ServiceActionCard(
            modifier = Modifier.weight(1f),
            service = service,
            onClick = {
                onAction(service.url, service.title, service.iconDrawable)
            }
        )
        // With no second service, the single card still has weight 1f, so it fills the whole row
        // width rather than half of it.
        if (service1 != null)
            ServiceActionCard(
                modifier = Modifier.weight(1f),
                service = service1,
                onClick = {
                    onAction(service1.url, service1.title, service1.iconDrawable)
                }
            )
    }
}

@PreviewAllStateFontScale
@Composable
fun PreviewServicesRowLight() {
    PrilavelTheme(false, true, false) {
        twoServicesRowContent()
    }
}

@PreviewAllStateFontScale
@Composable
fun PreviewServicesRowDark() {
    PrilavelTheme(false, true, true) {
        outlookOnlyRowContent()
    }
}
