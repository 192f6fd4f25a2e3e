/*
 * Shows an item as an EmptyView created with the application context and filled with the message
 * from the bound Integer; unbinding does nothing.
 */
package com.prilavel.tv.presenters.impl;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.prilavel.app.App;
import com.prilavel.tv.gui.widget.EmptyView;

public class EmptyViewPresenter extends Presenter {

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        // Any item that is not an Integer makes this cast throw ClassCastException.
        Integer message = (Integer) item;
        ((EmptyView) holder.view).updateUi(message);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {

    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        EmptyView emptyView = new EmptyView(App.getAppContext());
        return new Presenter.ViewHolder(emptyView);
    }
}
