/*
 * Keeps the group being edited and its members for an editor screen. setGroupInfo reads the group
 * from the contacts manager, seeds the inherited _newName, and builds member items through
 * fetchMembers, remembering any ids that gave no item. removeMember trims the member set. A sticky
 * EventSaveGroupChanges then renames the group and applies the member differences, but only when
 * validateInput on the parsed name returns Default, after which _shouldCloseScreen is set.
 */
package com.prilavel.gui.fragments.edit.group

import unnamed.ContactsManagerProvider
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prilavel.gui.fragments.edit.Default
import com.prilavel.gui.fragments.edit.common.BaseEditorViewModel
import com.prilavel.gui.logic.events.EventSaveGroupChanges
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.interfaces.IContactsManager
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EditGroupViewModel(application: Application) : BaseEditorViewModel(application) {

    private val _groupInfo = MutableLiveData<GroupInfo>()
    val groupInfo: LiveData<GroupInfo> = _groupInfo

    /**
     * Starts as an empty sorted set; fetchMembers replaces it with a mutableSetOf, which keeps
     * insertion order.
     */
    private val _membersSet = MutableLiveData<MutableSet<ABPeerItem>>().apply { value = sortedSetOf() }
    val membersSet: LiveData<MutableSet<ABPeerItem>> = _membersSet

    /**
     * Ids from the latest fetchMembers call for which no ABPeerItem could be created.
     */
    private val unloadedIds = mutableListOf<String>()

    private fun editGroupName(groupId: Int, newName: String) {
        getContactsManager().RenameGroup(groupId, newName)
    }

    /**
     * Applies the difference between the stored peers and the current members: old {a, b} and new
     * {b, c} removes a and adds c, and leaves b untouched.
     */
    private fun editGroupUsers(groupInfo: GroupInfo) {
        val oldUsers = groupInfo.GetPeers()
        val newUsers = getMembersId()

        oldUsers.forEach { user ->
            if (newUsers.contains(user).not()) {
                getContactsManager().RemoveUserFromGroup(groupInfo.GetId(), user)
            }
        }

        newUsers.forEach { user ->
            if (oldUsers.contains(user).not()) {
                getContactsManager().AddUserToGroup(groupInfo.GetId(), user)
            }
        }
    }

    private fun getContactsManager(): IContactsManager {
        return ContactsManagerProvider.getManager()
    }

    /**
     * Ids that produced no item at load are kept, so saving does not remove those members.
     */
    private fun getMembersId(): Collection<String> {
        return (membersSet.value?.mapNotNull { abPeerItem ->
            abPeerItem.contactInfo?.GetId()
        } ?: emptyList()) + unloadedIds
    }

    /**
     * Clears unloadedIds first so ids missed by an earlier load are not carried over.
     */
    fun fetchMembers(membersId: Collection<String>) {
        val answer = mutableSetOf<ABPeerItem>()
        unloadedIds.clear()
        membersId.forEach { userId ->
            val abPeerItem = ABPeerItem.createAbPeerItem(userId) ?: run {
                unloadedIds.add(userId)
                return@forEach
            }
            abPeerItem.itemType = AddressBookItem.ItemType.GROUP_MEMBER
            abPeerItem.canDelete = true
            answer.add(abPeerItem)
        }
        _membersSet.value = answer
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSaveGroupChanges) {
        // With no group loaded it returns before removeStickyEvent, so the event stays sticky.
        val groupInfo = _groupInfo.value ?: return
        val name = parseName(_newName.value)

        if (validateInput(name, true) == Default) {
            editGroupName(groupInfo.GetId(), name)
            editGroupUsers(groupInfo)
            _shouldCloseScreen.value = true
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Removes only the first member whose contact id equals userId, changing the current set in
     * place; postValue then republishes that same instance.
     */
    fun removeMember(userId: String?) {
        val currentList = _membersSet.value ?: return
        val iterator = currentList.iterator()
        while (iterator.hasNext()) {
            val member = iterator.next()
            if (member.contactInfo?.GetId() == userId) {
                iterator.remove()
                break
            }
        }
        _membersSet.postValue(currentList)
    }

    fun setGroupInfo(groupId: Int) {
        // An unknown group id leaves all state unchanged.
        val group = getContactsManager().GetGroup(groupId) ?: return
        _groupInfo.value = group

        val groupName = group.GetName()
        _newName.value = groupName

        val membersId = group.GetPeers()
        fetchMembers(membersId)
    }
}
