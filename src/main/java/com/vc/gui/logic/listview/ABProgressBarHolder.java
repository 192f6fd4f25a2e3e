/*
 * A row holder that adds no views or behavior of its own and only passes its view, item type and
 * fragment to AbViewHolder.
 */
package com.vc.gui.logic.listview;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.vc.data.contacts.AddressBookItem;

public class ABProgressBarHolder extends AbViewHolder {

    public ABProgressBarHolder(View itemView, AddressBookItem.ItemType itemType, Fragment fragment) {
        super(itemView, itemType, fragment);
    }
}
