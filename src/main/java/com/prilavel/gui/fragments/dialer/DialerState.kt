/*
 * The three dialer screen states: loading, default list and search.
 */
package com.prilavel.gui.fragments.dialer

sealed class DialerState

object Loading : DialerState()

object Default : DialerState()

object Search : DialerState()
