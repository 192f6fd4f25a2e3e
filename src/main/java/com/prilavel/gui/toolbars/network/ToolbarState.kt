package com.prilavel.gui.toolbars.network

/**
 * Subtypes WaitNetwork, Connection, Updating and Default are matched exhaustively in
 * NetworkToolbar.
 */
sealed class ToolbarState
