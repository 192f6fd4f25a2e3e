/*
 * Presents peer items as UserCardView cards themed through a ContextThemeWrapper. Both public
 * constructors chain to a private one that applies a fixed style resource and the hide-status
 * flag, and then set the call-history flag. Binding fills the card, then may add a call-history
 * footer, clear its selection and hide its status, in that order. Each card overrides setSelected
 * so its background color is updated, together with the advertising container view, before the
 * normal selection handling.
 */
package com.prilavel.tv.presenters.impl;

import com.prilavel.videochat.R;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.prilavel.tv.gui.widget.UserCardView;
import com.prilavel.tv.presenters.abs.AbstractConferenceCardPresenter;

public class PeerCardPresenter extends AbstractConferenceCardPresenter<UserCardView> {

    /**
     * Is used for showing call info in CallHistoryFragment
     */
    private boolean isCallHistoryFragment;
    private boolean mHideAllCardsSelection;
    private boolean mHideStatus;

    public PeerCardPresenter(Context context, boolean isCallHistoryFrg, boolean hideStatus) {
        this(context, 2131951956, hideStatus);
        // Assigned after the chained constructor returns but before any card exists, so
        // onCreateView already sees it.
        this.isCallHistoryFragment = isCallHistoryFrg;
    }

    public PeerCardPresenter(Context context, boolean isCallHistoryFrg, boolean hideAllCardsSelection, boolean hideStatus) {
        this(context, 2131951956, hideStatus);
        this.isCallHistoryFragment = isCallHistoryFrg;
        hideAllCardsSelection(hideAllCardsSelection);
    }

    private PeerCardPresenter(Context context, int styleResourceId, boolean hideStatus) {
        super(new ContextThemeWrapper(context, styleResourceId));
        this.mHideStatus = hideStatus;
    }

    public void hideAllCardsSelection(boolean status) {
        mHideAllCardsSelection = status;
    }
    
    @Override
    public void onBindViewHolder(Object o, UserCardView userCardView) {
        userCardView.updateUi(o);
        if (isCallHistoryFragment) {
            userCardView.initCallHistoryFooter(o);
        }
        // Runs after updateUi and the footer, so it acts on the card that has already been filled.
        if(mHideAllCardsSelection){
            userCardView.unselectCard();
        }
        if(mHideStatus) {
            userCardView.hideStatus();
        }
    }

    @Override
    protected UserCardView onCreateView() {
        return new UserCardView(getContext(), isCallHistoryFragment) {
            @Override
            public void setSelected(boolean selected) {
                // findViewById returns null when the card has no such child, and that null is
                // passed on as is.
                View adView = this.findViewById(R.id.advertising_container);
                updateCardBackgroundColor(this, adView, selected);
                super.setSelected(selected);
            }
        };
    }
}
