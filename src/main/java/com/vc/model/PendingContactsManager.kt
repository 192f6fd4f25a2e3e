/*
 * Matches contacts-added events against ids registered through markAsPending, dropping each
 * matched id and showing one toast per event that resolved any. EventBus registration happens when
 * the object is first used.
 */
package com.vc.model

import android.util.Log
import com.prilavel.media.R
import com.vc.data.contacts.ContactInfo
import com.vc.events.EventContactsAdded
import com.vc.gui.dialogs.AlertGenerator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps ids of contacts that are being added and shows a toast once any of them appears among added contacts.
 */
object PendingContactsManager {
    /**
     * A LinkedHashSet ignores repeated ids and keeps insertion order, which decides which pending
     * id an added contact matches first.
     */
    private val pendingContacts: MutableSet<String> = LinkedHashSet()
    private fun showToast(stringResource: Int) {
        val addedText = VCEngine.appInfo().getAppCtx().getString(stringResource)
        AlertGenerator.showToast(addedText)
    }

    fun markAsPending(id: Array<String>) {
        Log.i("PendingContactsManager", "Mark as pending " + id.contentToString())
        pendingContacts.addAll(id)
    }

    fun markAsPending(id: String) {
        Log.i("PendingContactsManager", "Mark as pending $id")
        pendingContacts.add(id)
    }

    /**
     * Runs after pendingContacts is initialized, since Kotlin runs initializers in source order; a
     * sticky event delivered during register would otherwise see a null set.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventContactsAdded) {
        val contacts: ArrayList<ContactInfo> = event.Contacts
        val addedContactsIds: MutableList<String> = ArrayList()
        for (addedContact in contacts) {
            val chatId = addedContact.GetId()
            // Contacts with a null id are skipped.
            chatId?.let {
                addedContactsIds.add(it)
            }
        }
        Log.i("PendingContactsManager", "Added contacts = $addedContactsIds")
        val pendingContactsToRemove: MutableList<String> = ArrayList()
        for (addedContact in addedContactsIds) {
            for (pendingContact in pendingContacts) {
                // Matching is by substring: a pending "ab" resolves an added "xab1". The break
                // lets each added id resolve at most one pending entry.
                if (addedContact.contains(pendingContact, false)) {
                    // The pending id is stored, not the added one; removeAll then drops the
                    // matched pending entry.
                    pendingContactsToRemove.add(pendingContact)
                    break
                }
            }
        }
        Log.i("PendingContactsManager", "Pending contacts resolved: = $pendingContactsToRemove")
        // Removal waits until after the loops, because changing the set while iterating it would
        // throw.
        pendingContacts.removeAll(pendingContactsToRemove)
        // One toast per event, however many ids were resolved.
        if (pendingContactsToRemove.isNotEmpty()) {
            showToast(R.string.user_added)
        }
    }
}
