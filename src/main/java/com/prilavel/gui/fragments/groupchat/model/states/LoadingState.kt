/*
 * Sealed loading status with two singleton states, Loading and Done.
 */
package com.prilavel.gui.fragments.groupchat.model.states

sealed class LoadingState

object Loading : LoadingState()

object Done : LoadingState()
