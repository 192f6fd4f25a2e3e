package com.prilavel.gui.fragments.services.view

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * The services screen's previews in the light and the dark theme.
 */
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class PrilavelPreview

/**
 * The services rows' previews at the normal and the largest font scale.
 */
@Preview(name = "Font scale 1", fontScale = 1f)
@Preview(name = "Font scale 2", fontScale = 2f)
annotation class PreviewAllStateFontScale
