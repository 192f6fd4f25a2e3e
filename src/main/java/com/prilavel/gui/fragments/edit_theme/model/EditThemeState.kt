/*
 * Two singleton states; being sealed, a when over them can be exhaustive.
 */
package com.prilavel.gui.fragments.edit_theme.model

sealed class EditThemeState {
    object ChangeTheme: EditThemeState()
    object ChangeColor: EditThemeState()
}
