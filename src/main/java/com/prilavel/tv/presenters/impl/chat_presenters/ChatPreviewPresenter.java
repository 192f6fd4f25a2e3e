/*
 * Builds and binds focusable chat preview cards. onCreateView makes a card whose setSelected
 * override first recolours the card and its chat_header view through the parent presenter's
 * updateCardBackgroundColor, then stores the selection. onBindViewHolder passes each item to the
 * card's updateUi.
 */
package com.prilavel.tv.presenters.impl.chat_presenters;

import android.content.Context;
import android.view.View;

import com.prilavel.tv.gui.widget.TvChatPreviewCardView;
import com.prilavel.tv.presenters.abs.AbstractConferenceCardPresenter;
import com.prilavel.videochat.R;

public class ChatPreviewPresenter extends AbstractConferenceCardPresenter<TvChatPreviewCardView> {

    public ChatPreviewPresenter(Context context) {
        super(context);
    }

    @Override
    protected TvChatPreviewCardView onCreateView() {
        TvChatPreviewCardView tvCardView = new TvChatPreviewCardView(getContext()){
            @Override
            public void setSelected(boolean selected) {
                View imagePlace = this.findViewById(R.id.chat_header);
                ChatPreviewPresenter.this.updateCardBackgroundColor(this, imagePlace, selected);
                super.setSelected(selected);
            }
        };
        tvCardView.setFocusable(true);
        tvCardView.setFocusableInTouchMode(true);
        // Pressing left on the card moves focus to the view with id chat_action_button instead of
        // the one a geometric focus search would pick.
        tvCardView.setNextFocusLeftId(R.id.chat_action_button);
        return tvCardView;
    }

    @Override
    public void onBindViewHolder(Object item, TvChatPreviewCardView tvChatPreviewCardView) {
        tvChatPreviewCardView.updateUi(item);
    }
}
