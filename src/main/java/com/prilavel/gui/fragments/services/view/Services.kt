package com.prilavel.gui.fragments.services.view

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prilavel.gui.fragments.services.viewmodel.ServicesViewModel
import com.vc.gui.compose.PrilavelTheme

@Composable
fun Services(
    model: ServicesViewModel = viewModel(),
    onAction: (url: String, title: String?, icon: Drawable?) -> Unit
) {
    val services by model.services.collectAsState(initial = emptyList())
    // Services are split by isPrilaVelService and then cut into rows of two, so a row never mixes
    // both kinds. With 3 PrilaVel and 2 other services this gives rows [T,T], [T], [O,O].
    val groupedServices = services
        .groupBy { service -> service.isPrilaVelService }
        .values
        .flatMap { it.chunked(2) }

    Surface(
        color = PrilavelTheme.colors.settingBackground,
        modifier = Modifier.fillMaxSize().padding(bottom = 16.dp)
    ) {
        // Before the first emission the list is the empty initial value, so the empty state shows
        // until data arrives.
        if (services.isEmpty()) {
            EmptyServicesColumn()
        } else {
            LazyColumn {
                // Every row holds at least one service because chunked never yields an empty list,
                // so row[0] and first() are always valid.
                itemsIndexed(groupedServices) { index, row ->
                    // The first row of non-PrilaVel services is set apart from the rows above it
                    val addTopPadding =
                        row.firstOrNull()?.isPrilaVelService?.not() == true
                                && (index == 0 || groupedServices[index - 1].first().isPrilaVelService)
                    ServicesRow(
                        modifier = Modifier.padding(top = if (addTopPadding) 8.dp else 0.dp),
                        service = row[0],
                        service1 = row.getOrNull(1),
                        onAction = { url, title, icon -> onAction(url, title, icon) }
                    )
                }
            }
        }
    }
}
