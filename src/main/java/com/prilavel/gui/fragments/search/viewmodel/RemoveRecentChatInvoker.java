/*
 * Adapts isRecentChatsTitle to Action1 by casting the argument to AddressBookItem and returning
 * that method's result.
 */
package com.prilavel.gui.fragments.search.viewmodel;

import com.vc.data.contacts.abitems.AddressBookItem;

import unnamed.Action1;

public final class RemoveRecentChatInvoker implements Action1 {

    @Override
    public final Object invoke(Object obj) {
        return SearchViewModel$removeRecentChat$1.isRecentChatsTitle((AddressBookItem) obj);
    }
}
