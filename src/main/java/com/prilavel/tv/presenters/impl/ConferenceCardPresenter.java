/*
 * A Leanback presenter that creates ConferenceTypeCardView cards and binds each item by handing it
 * to the card's updateUi.
 */
package com.prilavel.tv.presenters.impl;

import android.content.Context;

import com.prilavel.tv.gui.widget.ConferenceTypeCardView;
import com.prilavel.tv.presenters.abs.AbstractConferenceCardPresenter;
import com.prilavel.videochat.R;

public class ConferenceCardPresenter extends AbstractConferenceCardPresenter<ConferenceTypeCardView> {
    public ConferenceCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected ConferenceTypeCardView onCreateView() {
        // The anonymous subclass hooks setSelected so that a selection change recolours the
        // card_header view through the base presenter's updateCardBackgroundColor. This happens
        // before the normal selected state is applied.
        ConferenceTypeCardView confCardView = new ConferenceTypeCardView(getContext()) {
            @Override
            public void setSelected(boolean selected) {
                ConferenceCardPresenter.this.updateCardBackgroundColor(this,
                        findViewById(R.id.card_header), selected);
                super.setSelected(selected);
            }
        };


        confCardView.setFocusable(true);
        confCardView.setFocusableInTouchMode(true);
        return confCardView;
    }

    @Override
    public void onBindViewHolder(Object item, ConferenceTypeCardView cardView) {
        cardView.updateUi(item);
    }


}
