/*
 * A single AuthMode value that, as a data object, prints as its name.
 */
package com.prilavel.login.presentation.authorization.model

data object Cloud : AuthMode()
