/*
 * Conference footer bar. It exposes its view and visibility, takes one click listener, sets a
 * settings background that depends on the call state, and gives access to buttons by id. A
 * button's icon can be forced to a given state.
 */
package com.vc.interfaces;

import android.view.View;

import com.vc.data.enums.CallState;
import com.vc.gui.views.ConferenceButton;

public interface IConferenceFooterView {
    int getVisibility();

    View getView();

    void setVisibility(int visibility);

    void setSettingsMoreBackground(CallState state);

    ConferenceButton getButton(int buttonId);

    void setOnClickListener(View.OnClickListener onClickListener);

    void forceUpdateTheIcon(int buttonId, boolean state);
}
