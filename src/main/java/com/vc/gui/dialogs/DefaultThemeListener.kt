/*
 * Provides a ThemeChangeListener object with no overrides of its own.
 */
package com.vc.gui.dialogs

import com.vc.gui.logic.ThemeChangeListener

internal object DefaultThemeListener : ThemeChangeListener
