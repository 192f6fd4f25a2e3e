/*
 * A card row whose name is fixed at construction; getRowName ignores any value given to the
 * inherited setRowName.
 */
package com.prilavel.tv.gui.model;

import com.vc.data.contacts.abitems.ABPeerItem;

import java.util.List;

public class AddressBookRow extends CardRow {
    private final String rowName;

    public AddressBookRow(List<ABPeerItem> cards, String rowName) {
        super(cards);
        this.rowName = rowName;
    }

    @Override
    public String getRowName() {
        return rowName;
    }
}
