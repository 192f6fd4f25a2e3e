package com.vc.gui.logic.listview;

import android.content.Context;
import android.view.View;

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

    public AbViewHolder(Context context, View itemView, AddressBookItem.ItemType type) {
        super(itemView);
        this.context = context;
        this.viewType = type;
    }

}
