/*
 * Creates the profile screen's view model for one peer. When the requested class can be assigned
 * from ProfileViewModel, the contact for peerId is fetched through the contacts manager and passed
 * in with the application. A request for any other class is logged.
 */
package com.prilavel.gui.profile.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import unnamed.ContactsManagerProvider
import unnamed.ErrorLogger

@Suppress("UNCHECKED_CAST")
class ProfileViewModelFactory(
    private val peerId: String,
    private val application: Application,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
            return ProfileViewModel(
                application,
                ContactsManagerProvider.getContactsManager().GetContactNotNull(peerId)
            ) as T
        } else {
            ErrorLogger.logError("Unknown ViewModel class")
        }
        return null as T
    }
}
