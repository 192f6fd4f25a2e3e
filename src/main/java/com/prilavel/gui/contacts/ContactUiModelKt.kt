/*
 * Maps a contact info object onto the UI model field by field. Every getter marked !! throws a
 * NullPointerException on null rather than falling back to the model's defaults.
 */
@file:JvmName("ContactUiModelKt")

package com.prilavel.gui.contacts

import com.vc.data.contacts.ContactInfo
import com.vc.data.enums.PresenceStatus
import androidx.core.graphics.drawable.toBitmap

fun ContactInfo.toUIModel() : ContactUiModel {
    // The avatar and groups are passed through without !!, while statusText and statusDrawable are
    // read as properties.
    return ContactUiModel(
        displayName = GetDisplayName()!!,
        id = GetId()!!,
        status = PresenceStatus.ONLINE,
        statusText = statusText,
        statusIcon = statusDrawable!!.toBitmap(),
        avatar = GetBitmap(),
        firstName = GetFirstName()!!,
        middleName = GetMiddleName()!!,
        lastName = GetLastName()!!,
        company = GetCompany()!!,
        department = GetDepartment()!!,
        job = GetJob()!!,
        isInAB = IsInAB(),
        blocked = IsBlocked(),
        groups = GetGroups(),
    )
}
