/*
 * A card row whose name is fixed when it is built and is returned instead of any name stored
 * through setRowName.
 */
package com.prilavel.tv.gui.custom_objects;

import com.vc.data.contacts.PeerDescription;

import java.util.List;

public class AddressBookRow extends CardRow {
    private String rowName;
    public AddressBookRow(List<PeerDescription> mCards, String rowName) {
        super(mCards);
        this.rowName = rowName;
    }
    @Override
    public String getRowName() {
        return rowName;
    }
}
