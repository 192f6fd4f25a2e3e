/*
 * Creates and binds StartConferenceCardView cards for the superclass presenter. Each card is made
 * focusable, also in touch mode. Its overridden setSelected recolors the card and its title
 * container through updateCardBackgroundColor before the normal selection change. Binding hands
 * the whole item to the card's updateUi.
 */
package com.prilavel.tv.presenters.impl;

import android.content.Context;

import com.prilavel.tv.gui.widget.StartConferenceCardView;
import com.prilavel.tv.presenters.abs.AbstractConferenceCardPresenter;
import com.prilavel.videochat.R;

public class StartConferenceCardPresenter extends AbstractConferenceCardPresenter<StartConferenceCardView> {

    public StartConferenceCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected StartConferenceCardView onCreateView() {
            StartConferenceCardView itemView = new StartConferenceCardView(getContext()) {
                @Override
                public void setSelected(boolean selected) {
                    // The title container is looked up by id on the card itself each time the
                    // selection changes, and the color update runs before super.setSelected.
                    updateCardBackgroundColor(this, findViewById(R.id.titleContainer), selected);
                    super.setSelected(selected);
                }
            };
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
            return itemView;
    }

    @Override
    public void onBindViewHolder(Object item, StartConferenceCardView cardView) {
            cardView.updateUi(item);
    }
}
