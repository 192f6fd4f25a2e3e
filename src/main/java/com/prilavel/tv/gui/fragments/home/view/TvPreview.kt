package com.prilavel.tv.gui.fragments.home.view

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/** Preview of a TV screen. */
@Preview(device = Devices.TV_1080p)
annotation class TvPreview
