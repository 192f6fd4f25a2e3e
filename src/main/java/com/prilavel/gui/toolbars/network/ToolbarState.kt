/*
 * A closed set of four toolbar states, each a singleton data object.
 */
package com.prilavel.gui.toolbars.network

sealed class ToolbarState

data object WaitNetwork : ToolbarState()

data object Connection : ToolbarState()

data object Updating : ToolbarState()

data object Default : ToolbarState()
