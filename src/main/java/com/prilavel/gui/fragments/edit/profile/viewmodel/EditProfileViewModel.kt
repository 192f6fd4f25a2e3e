/*
 * Backs a profile-editing screen by building a list of property items for one contact, publishing
 * it through a replaying shared flow, and writing edited values back either as the user's own
 * profile or as a peer's display name. It listens on the default EventBus for three sticky events:
 * a cropped image, a save request and a picture update. It turns each into a native picture call
 * or a one-shot signal on a channel that the screen collects. Registration happens in init and is
 * undone in onCleared, so events reach the view model only while it is alive. Instances come from
 * the companion factory, which looks up the contact by peer id.
 */
package com.prilavel.gui.fragments.edit.profile.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.fragments.edit.profile.model.EditableProfilePropertyItem
import com.prilavel.gui.logic.SelectImageHelper
import com.prilavel.gui.logic.events.EventImageWasSelectedAndCropped
import com.prilavel.gui.logic.events.EventSaveProfileChanges
import com.prilavel.media.R
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.MyProfile
import com.vc.events.EventMyPictureUpdated
import com.vc.interfaces.IContactsManager
import com.vc.model.VCEngine
import com.vc.utils.LibUtils
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContactsManagerProvider
import unnamed.ErrorLogger
import unnamed.JniManagerProvider

/**
 * contact is read by loadInfo when the list is built and by saveProfile for its id; hasAvatar asks
 * it each time it is called.
 */
class EditProfileViewModel(val app: Application, var contact: ContactInfo) :
    AndroidViewModel(app) {

    /**
     * Rendezvous channel read as a flow: each Unit goes to exactly one collector, and nothing is
     * kept for a collector that subscribes later.
     */
    private val _shouldSaveChanges = Channel<Unit>()
    val shouldSaveChanges: Flow<Unit> = _shouldSaveChanges.receiveAsFlow()

    /**
     * replay = 1 lets a collector that subscribes after loadInfo has emitted, such as a recreated
     * screen, still receive the latest list at once.
     */
    private val _profileProperties =
        MutableSharedFlow<List<EditableProfilePropertyItem>>(replay = 1)
    val profileProperty: SharedFlow<List<EditableProfilePropertyItem>> = _profileProperties.asSharedFlow()

    private val _avatarUpdated = Channel<Unit>()
    val avatarUpdated: Flow<Unit> = _avatarUpdated.receiveAsFlow()

    init {
        // The isRegistered check keeps a second register call from failing. Sticky events already
        // posted are delivered as part of registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        loadInfo()
    }

    // Adds only items that are editable or already have a value
    private fun MutableList<EditableProfilePropertyItem>.addElementsWithCheck(
        vararg elements: EditableProfilePropertyItem
    ): MutableList<EditableProfilePropertyItem> {
        elements.forEach {
            // A read-only item with an empty value is dropped, while an editable item with an
            // empty value is kept so the user can fill it in.
            if (it.editable || it.value.isNotEmpty())
                add(it)
        }
        return this
    }

    private fun loadInfo() {
        val resources = app.resources
        val result = mutableListOf<EditableProfilePropertyItem>()

        viewModelScope.launch {
            // The user's own profile offers ten fields. Any other contact gets only the display
            // name. Both lists pass through the same filter.
            val items = if (contact.GetId() == MyProfile.getMyId()) {
                result.addElementsWithCheck(
                    EditableProfilePropertyItem(
                        resources.getString(R.string.display_name_profile),
                        contact.GetDisplayName(),
                        IContactsManager.EditableFields.EF_DISPLAY_NAME
                    ),
                    EditableProfilePropertyItem(
                        resources.getString(R.string.email),
                        contact.GetEmail(),
                        IContactsManager.EditableFields.EF_EMAIL
                    ),
                    EditableProfilePropertyItem(
                        resources.getString(R.string.info_first_name),
                        contact.GetFirstName(),
                        IContactsManager.EditableFields.EF_FIRST_NAME
                    ),
                    EditableProfilePropertyItem(
                        resources.getString(R.string.info_middle_name),
                        contact.GetMiddleName(),
                        IContactsManager.EditableFields.EF_MIDDLE_NAME
                    ),
                    EditableProfilePropertyItem(
                        resources.getString(R.string.info_last_name),
                        contact.GetLastName(),
                        IContactsManager.EditableFields.EF_LAST_NAME
                    ),
                    EditableProfilePropertyItem(
                        resources.getString(R.string.info_organization),
                        contact.GetCompany(),
                        IContactsManager.EditableFields.EF_COMPANY
                    ),
                    EditableProfilePropertyItem(
                        resources.getString(R.string.department),
                        contact.GetDepartment(),
                        IContactsManager.EditableFields.EF_DEPARTMENT
                    ),
                    EditableProfilePropertyItem(
                        resources.getString(R.string.job),
                        contact.GetJob(),
                        IContactsManager.EditableFields.EF_JOB
                    ),
                    EditableProfilePropertyItem(
                        resources.getString(R.string.branch),
                        contact.GetBranch(),
                        IContactsManager.EditableFields.EF_BRANCH
                    ),
                    EditableProfilePropertyItem(
                        resources.getString(R.string.address),
                        contact.GetAddress(),
                        IContactsManager.EditableFields.EF_ADDRESS
                    )
                )
            } else {
                // Unlike the own-profile items, this single display-name item is built with an
                // extra true argument.
                result.addElementsWithCheck(
                    EditableProfilePropertyItem(
                        resources.getString(R.string.display_name_profile),
                        contact.GetDisplayName(),
                        IContactsManager.EditableFields.EF_DISPLAY_NAME,
                        true
                    )
                )
            }

            // Goes into the replay buffer, so emit does not wait for collectors.
            _profileProperties.emit(items)
        }

    }

    fun deleteAvatar() {
        // Acts on the user's own picture through the engine, whichever contact is being edited.
        VCEngine.getManagers().appLogic.jniManager.WipeMyPicture()
    }

    fun hasAvatar() = contact.HasAvatar()

    override fun onCleared() {
        super.onCleared()

        // Guarded for the same reason as registration: unregistering a subscriber that is not
        // registered is avoided.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Because the subscription is sticky, an image cropped before this view model registered is
     * still handled. Removing the sticky event afterwards stops a later subscriber from applying
     * it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventImageWasSelectedAndCropped: EventImageWasSelectedAndCropped) {
        // The file at imagePath is decoded on the main thread, and the result goes straight to
        // SetMyPicture.
        VCEngine.getManagers().appLogic.jniManager.SetMyPicture(
            SelectImageHelper.decodeFile(
                eventImageWasSelectedAndCropped.imagePath
            )
        )
        EventBus.getDefault().removeStickyEvent(eventImageWasSelectedAndCropped)
    }

    fun saveProfile(profileProperties: List<EditableProfilePropertyItem>) {
        val contactId = contact.GetId()
        // With an empty id there is nothing to address, so the call returns without saving.
        if (contactId.isEmpty()) {
            return
        }

        // Each lookup takes the first item of that type, and a type missing from the list yields
        // null. For example, a field that was read-only and empty was filtered out by loadInfo, so
        // it is null here.
        val displayName =
            profileProperties.firstOrNull { it.type == IContactsManager.EditableFields.EF_DISPLAY_NAME }?.value
        val email =
            profileProperties.firstOrNull { it.type == IContactsManager.EditableFields.EF_EMAIL }?.value
        val firstName =
            profileProperties.firstOrNull { it.type == IContactsManager.EditableFields.EF_FIRST_NAME }?.value
        val middleName =
            profileProperties.firstOrNull { it.type == IContactsManager.EditableFields.EF_MIDDLE_NAME }?.value
        val lastName =
            profileProperties.firstOrNull { it.type == IContactsManager.EditableFields.EF_LAST_NAME }?.value
        val company =
            profileProperties.firstOrNull { it.type == IContactsManager.EditableFields.EF_COMPANY }?.value
        val department =
            profileProperties.firstOrNull { it.type == IContactsManager.EditableFields.EF_DEPARTMENT }?.value
        val job =
            profileProperties.firstOrNull { it.type == IContactsManager.EditableFields.EF_JOB }?.value
        val branch =
            profileProperties.firstOrNull { it.type == IContactsManager.EditableFields.EF_BRANCH }?.value
        val address =
            profileProperties.firstOrNull { it.type == IContactsManager.EditableFields.EF_ADDRESS }?.value


        // For the user's own profile, all ten values go to SaveProfile in this fixed order, with
        // null for any absent field and an empty string as the last argument.
        if (contactId == MyProfile.getMyId()) JniManagerProvider.jniManager()
            .SaveProfile(
                contactId, displayName, email, firstName, middleName, lastName,
                company, department, job, branch, address, ""
            )
        else {
            // For a peer, only the display name is saved, and only when it is non-empty, so
            // clearing the field leaves the stored name unchanged.
            if (!displayName.isNullOrEmpty()) {
                LibUtils.getInstance()
                    .setPeerDisplayName(
                        contactId,
                        displayName
                    )
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventSaveProfileChanges: EventSaveProfileChanges) {
        viewModelScope.launch {
            // A Channel is used, so send suspends until a collector takes the signal, and the
            // request waits while none is collecting.
            _shouldSaveChanges.send(Unit)
        }

        // The sticky event is removed right away, even while the launched send is still waiting
        // for a collector.
        EventBus.getDefault().removeStickyEvent(eventSaveProfileChanges)
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventMyPicture: EventMyPictureUpdated) {
        // send runs in a coroutine so the handler returns at once, while delivery waits for a
        // collector.
        viewModelScope.launch { _avatarUpdated.send(Unit) }

        EventBus.getDefault().removeStickyEvent(eventMyPicture)
    }

    companion object {
        /**
         * peerId selects the contact, which is fetched once when the view model is created.
         */
        fun provideFactory(application: Application, peerId: String) =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    if (modelClass.isAssignableFrom(EditProfileViewModel::class.java)) {
                        // Only in this branch is a contact looked up and a view model built; the
                        // result is cast to the requested type.
                        val contact = ContactsManagerProvider.contactsManager().GetContactNotNull(peerId)
                        return EditProfileViewModel(application, contact) as T
                    }

                    ErrorLogger.report("Unknown ViewModel class")
                    return null as T
                }
            }
    }
}
