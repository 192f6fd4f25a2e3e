/*
 * Holds composable lambdas for the main screen. Four of them show Text built from string
 * resources, three of those styled with PrilavelTheme colors and typography. Two of them render
 * ExtendedStatusMainCompose with a fully default state and an action callback that does nothing.
 */
package com.prilavel.gui.extended_status.view

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.prilavel.gui.extended_status.model.ExtendedStatusAction
import com.prilavel.gui.extended_status.model.ExtendedStatusState
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

object ComposableSingletonsExtendedStatusMainComposeKt {
  /**
   * Exit warning in the primary text color with body2 style.
   */
  internal val `warningExitText$Composable`: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.warning_exit), color = PrilavelTheme.colors.primaryText, style = PrilavelTheme.typo.body2)
  }

  /**
   * Uses Text's default color and style, unlike the other three texts here.
   */
  internal val `statusExampleText$Composable`: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.status_example))
  }

  /**
   * 255 fills the format argument of input_error, and the text shows in the accent2 color.
   */
  internal val `inputErrorText$Composable`: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.input_error, 255), color = PrilavelTheme.colors.accent2, style = PrilavelTheme.typo.additional2)
  }

  internal val `agreeTitleText$Composable`: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.title_agree), color = PrilavelTheme.colors.primaryText, style = PrilavelTheme.typo.headline1)
  }

  // Main screen with a default state; actions are ignored
  internal val mainPreview: @Composable () -> Unit = {
    val state = ExtendedStatusState()
    val onAction = remember { { _: ExtendedStatusAction -> } }
    ExtendedStatusMainCompose(state, onAction)
  }

  /**
   * Identical to mainPreview; remember keeps the no-op callback the same instance across
   * recompositions.
   */
  internal val mainPreviewAlt: @Composable () -> Unit = {
    val state = ExtendedStatusState()
    val onAction = remember { { _: ExtendedStatusAction -> } }
    ExtendedStatusMainCompose(state, onAction)
  }
}
