/*
 * Holds composable lambdas that render the duration screen from a default state with screen set to
 * DURATION, each paired with a callback that drops every action.
 */
package com.prilavel.gui.extended_status.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.prilavel.gui.extended_status.model.ExtendedStatusAction
import com.prilavel.gui.extended_status.model.ExtendedStatusScreen
import com.prilavel.gui.extended_status.model.ExtendedStatusState

/**
 * Both members build the same state and callback, so either one renders the same output.
 */
object ComposableSingletonsExtendedStatusDurationComposeKt {

  // Duration screen with a default state; actions are ignored
  internal val durationPreview: @Composable () -> Unit = {
    val state = ExtendedStatusState(screen = ExtendedStatusScreen.DURATION)
    val onAction = remember { { _: ExtendedStatusAction -> } }
    ExtendedStatusDurationCompose(state, onAction)
  }

  /**
   * Same as durationPreview; remember creates the no-op callback once, so recompositions pass the
   * same instance.
   */
  internal val durationPreviewAlt: @Composable () -> Unit = {
    val state = ExtendedStatusState(screen = ExtendedStatusScreen.DURATION)
    val onAction = remember { { _: ExtendedStatusAction -> } }
    ExtendedStatusDurationCompose(state, onAction)
  }
}
