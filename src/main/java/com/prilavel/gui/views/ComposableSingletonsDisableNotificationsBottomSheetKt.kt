/*
 * Keeps three composable lambdas as shared values: two show DisableNotificationsBottomSheetContent
 * with a no-op trailing lambda, one shows StandardDragHandle.
 */
package com.prilavel.gui.views

import androidx.compose.runtime.Composable
import com.prilavel.gui.composable.StandardDragHandle

val disableNotificationsContent =
	@Composable {
		DisableNotificationsBottomSheetContent {}
	}

val disableNotificationsContentPreview =
	@Composable {
		DisableNotificationsBottomSheetContent {}
	}

val lambdaStandardDragHandle =
	@Composable {
		StandardDragHandle()
	}
