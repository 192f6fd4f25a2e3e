/*
 * A singleton LicenseGetCallbackState case with no payload.
 */
package com.prilavel.gui.profile.model.state

object INITIAL : LicenseGetCallbackState()
