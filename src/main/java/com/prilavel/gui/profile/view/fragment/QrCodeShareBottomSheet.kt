package com.prilavel.gui.profile.view.fragment

import androidx.compose.runtime.Composable
import com.prilavel.gui.composable.StandardDragHandle

// Drag handle content for the QR code share bottom sheet
private val lambda: @Composable () -> Unit = { StandardDragHandle() }
