/*
 * A singleton LicenseGetCallbackState case with no data, unlike TempLicenseGotten.
 */
package com.prilavel.gui.profile.model.state

object GetLicenceProcessFailed : LicenseGetCallbackState()
