/*
 * Creates focusable PeerListCardItem views for a leanback row and binds each item by passing it
 * straight to the card's updateUi. Each card recolors its header through the parent presenter
 * whenever its selection changes.
 */
package com.prilavel.tv.presenters.impl;

import android.content.Context;

import com.prilavel.tv.gui.widget.PeerListCardItem;
import com.prilavel.tv.presenters.abs.AbstractConferenceCardPresenter;
import com.prilavel.videochat.R;

public class PeerCardListPresenter extends AbstractConferenceCardPresenter<PeerListCardItem> {

    public PeerCardListPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(Object o, PeerListCardItem view) {
        view.updateUi(o);
    }

    @Override
    protected PeerListCardItem onCreateView() {
        PeerListCardItem cardView = new PeerListCardItem(this.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // The header is recolored before the base selection state is applied, on every
                // selection change in either direction.
                PeerCardListPresenter.this.updateCardBackgroundColor(this, this.findViewById(R.id.card_header), selected);
                super.setSelected(selected);
            }
        };
        // Both focus flags let the card receive D-pad focus and selection.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return cardView;
    }


}
