/*
 * Holds one row of address book cards with a name that stays null until setRowName; the card list
 * is stored as the given reference, not copied.
 */
package com.prilavel.tv.gui.model;

import com.vc.data.contacts.abitems.ABPeerItem;

import java.util.List;

public class CardRow {

    private String mRowName;

    private final List<ABPeerItem> mCards;

    public CardRow(List<ABPeerItem> mCards) {
        this.mCards = mCards;
    }

    public List<ABPeerItem> getCards() {
        return mCards;
    }

    public String getRowName() {
        return mRowName;
    }

    public void setRowName(String mRowName) {
        this.mRowName = mRowName;
    }
}
