/*
 * Defines a single data-free AuthMode instance whose generated toString prints its name.
 */
package com.prilavel.gui.login.authorization.model

data object UndefinedMode : AuthMode()
