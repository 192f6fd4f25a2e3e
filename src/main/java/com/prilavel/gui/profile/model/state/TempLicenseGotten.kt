/*
 * A data-class outcome whose equality and hashing come from the expiry string alone.
 */
package com.prilavel.gui.profile.model.state

data class TempLicenseGotten(val licenceExpireDate: String) : LicenseGetCallbackState()
