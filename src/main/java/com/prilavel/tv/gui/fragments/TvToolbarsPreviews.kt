/*
 * Renders the two TV app bars with fixed sample text and an action that does nothing, for
 * previews.
 */
package com.prilavel.tv.gui.fragments

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object TvToolbarsPreviews {

    private fun noOpAction() {

    }

    @Composable
    fun logoAndDateAppBarPreview() = LogoAndDateAppBar(Modifier, "02.07.2026", "15:11")

    @Composable
    fun conferenceAppBarPreview() = ConferenceAppBar(Modifier, "Conference", ::noOpAction)
}
