/*
 * Theme choice for a dialog: forced light, forced dark, or normal.
 */
package com.vc.gui.dialogs.tc_dialogs

enum class DialogTheme { ONLY_LIGHT, ONLY_DARK, NORMAL }
