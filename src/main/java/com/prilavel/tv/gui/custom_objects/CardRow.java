/*
 * Holds a list of peer cards with an optional row name; the list is kept as passed in, and the
 * name stays null until setRowName is called.
 */
package com.prilavel.tv.gui.custom_objects;

import com.vc.data.contacts.PeerDescription;

import java.util.List;

public class CardRow {
    private List<PeerDescription> mCards;
    private String mRowName;

    public CardRow(List<PeerDescription> mCards) {
        this.mCards = mCards;
    }

    public List<PeerDescription> getCards() {
        return mCards;
    }

    public void setRowName(String cardName) {
        mRowName = cardName;
    }

    public String getRowName() {
        return mRowName;
    }
}
