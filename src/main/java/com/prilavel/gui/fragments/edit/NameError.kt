/*
 * A closed set of three singleton name-error states, matched exhaustively with when.
 */
package com.prilavel.gui.fragments.edit

sealed class NameError

object Default : NameError()

object Empty : NameError()

object Limit : NameError()
