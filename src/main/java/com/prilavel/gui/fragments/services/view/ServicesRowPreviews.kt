/*
 * Compose previews of ServicesRow, one with two services and one with only the first, each inside
 * PrilavelTheme. The services are built from the local context and share one icon resource. Both
 * rows get a click callback that ignores its arguments.
 */
package com.prilavel.gui.fragments.services.view

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.prilavel.gui.fragments.services.model.Service
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import androidx.appcompat.content.res.AppCompatResources

@PrilavelPreview
@Composable
internal fun twoServicesRowContent() {
    val context = LocalContext.current

    // AppCompatResources.getDrawable can return null, which Service accepts through its nullable
    // iconDrawable.
    val outlookService = Service(
        title = "Outlook",
        iconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_camera_on),
        isPrilaVelService = true,
        url = ""
    )
    val openProjectService = Service(
        title = "OpenProject",
        iconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_camera_on),
        isPrilaVelService = true,
        url = ""
    )
    PrilavelTheme {
        // remember keeps one callback instance across recompositions, so the row is not handed a
        // new lambda each time.
        ServicesRow(
            Modifier,
            outlookService,
            openProjectService,
            remember { { _: String, _: String?, _: Drawable? -> } }
        )
    }
}

@PrilavelPreview
@Composable
internal fun outlookOnlyRowContent() {
    val context = LocalContext.current

    val outlookService = Service(
        title = "Outlook",
        iconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_camera_on),
        isPrilaVelService = true,
        url = ""
    )

    PrilavelTheme {
        // Passing null as the second service previews the single-service layout.
        ServicesRow(
            Modifier,
            outlookService,
            null,
            remember { { _: String, _: String?, _: Drawable? -> } }
        )
    }
}
