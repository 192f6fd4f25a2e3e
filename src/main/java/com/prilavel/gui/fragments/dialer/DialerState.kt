package com.prilavel.gui.fragments.dialer

/**
 * Subtypes such as Loading, Default and Search drive what the dialer screen shows.
 */
sealed class DialerState
