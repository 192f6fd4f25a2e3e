package com.vc.gui.logic.listview;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.gui.logic.ThemeChangeListener;

/**
 * Base holder keeping the context and item type supplied at construction.
 */
public class AbViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener {

    public View container;

    protected Context context;
    protected AddressBookItem.ItemType viewType;
    protected com.vc.data.contacts.AddressBookItem.ItemType itemType;
    protected Fragment addressBookFragment;

    public AbViewHolder(Context context, View itemView, AddressBookItem.ItemType type) {
        super(itemView);
        this.context = context;
        this.viewType = type;
    }

    /**
     * For rows of an address book list, typed by the list's own item types; the fragment is kept
     * for the menus the rows open.
     */
    public AbViewHolder(View itemView, com.vc.data.contacts.AddressBookItem.ItemType type, Fragment fragment) {
        this(itemView.getContext(), itemView, (AddressBookItem.ItemType) null);
        itemType = type;
        addressBookFragment = fragment;
    }

}
