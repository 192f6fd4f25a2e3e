/*
 * Sealed root for license-request outcomes, where only TempLicenseGotten carries a value, an
 * expiry string.
 */
package com.prilavel.gui.profile.model.state

sealed class LicenseGetCallbackState
