/*
 * Holds two composable lambdas that render the recommended screen from a default state with screen
 * set to RECOMMENDED and a callback that ignores every action.
 */
package com.prilavel.gui.extended_status.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.prilavel.gui.extended_status.model.ExtendedStatusAction
import com.prilavel.gui.extended_status.model.ExtendedStatusScreen
import com.prilavel.gui.extended_status.model.ExtendedStatusState

object ComposableSingletonsExtendedStatusRecommendedComposeKt {

  // Recommended screen with a default state; actions are ignored
  internal val recommendedPreview: @Composable () -> Unit = {
    val state = ExtendedStatusState(screen = ExtendedStatusScreen.RECOMMENDED)
    val onAction = remember { { _: ExtendedStatusAction -> } }
    ExtendedStatusRecommendedCompose(state, onAction)
  }

  /**
   * Identical to recommendedPreview; the callback is created once inside remember, so
   * recompositions pass the same instance.
   */
  internal val recommendedPreviewAlt: @Composable () -> Unit = {
    val state = ExtendedStatusState(screen = ExtendedStatusScreen.RECOMMENDED)
    val onAction = remember { { _: ExtendedStatusAction -> } }
    ExtendedStatusRecommendedCompose(state, onAction)
  }
}
