/*
 * Base Leanback presenter for peer cards. Its final ViewHolder methods create the card through
 * onCreateView and cast each bound item to ABPeerItem before passing it to the typed
 * onBindViewHolder, so an item of another type fails with ClassCastException when it is bound. The
 * typed unbind hook does nothing by default.
 */
package com.prilavel.tv.presenters.abs;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.vc.data.contacts.abitems.ABPeerItem;

import androidx.leanback.widget.BaseCardView;

public abstract class AbstractPeerCardPresenter<T extends BaseCardView> extends Presenter {

    private final Context mContext;

    public AbstractPeerCardPresenter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        onBindViewHolder((ABPeerItem) item, (T) viewHolder.view);
    }

    public abstract void onBindViewHolder(ABPeerItem item, T cardView);

    protected abstract T onCreateView();

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        T cardView = onCreateView();
        // No layout params are set here, so the card keeps whatever onCreateView gave it.
        return new ViewHolder(cardView);
    }

    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
        onUnbindViewHolder((T) viewHolder.view);
    }

    public void onUnbindViewHolder(T cardView) {}

}
