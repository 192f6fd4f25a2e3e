/*
 * Updates the profile's license state after a conference slot result. When the event reports a
 * slot, the contact's extended status picks the branch. For a temporary license, the expiry from
 * the event is converted to a date, TempLicenseGotten is emitted on the license flow and the
 * license item in the profile list is replaced. Permanent and no-license states change nothing. A
 * result without a slot emits GetLicenceProcessFailed.
 */
package com.prilavel.gui.profile.viewmodel

import com.prilavel.gui.profile.model.items.ProfileProLicenseItem
import com.prilavel.gui.profile.model.state.GetLicenceProcessFailed
import com.prilavel.gui.profile.model.state.LicenseState
import com.prilavel.gui.profile.model.state.TempLicenseGotten
import com.vc.events.EventConfSlotResult

internal suspend fun ProfileViewModel.handleLicenseSlotResult(event: EventConfSlotResult) {
    if (event.HasSlot) {
        // The license kind comes from the contact's current status, not from the event.
        when (LicenseState.fromExtStatus(this.contact.GetExtStatus())) {
            LicenseState.PERMANENT -> return
            LicenseState.TEMPORARY_LICENSE -> {
                val expirationDate = this.getLicenseExpirationDate(event.WhenExpire.toLong())
                this._licenseCallbackFlow.emit(TempLicenseGotten(licenceExpireDate = expirationDate))
                this.updateItemInProfileList(
                    ProfileProLicenseItem(
                        getLicenseInfo(expirationDate)
                    )
                )
            }
            LicenseState.NO_LICENSE -> return
        }
    } else {
        this._licenseCallbackFlow.emit(GetLicenceProcessFailed)
    }
}
