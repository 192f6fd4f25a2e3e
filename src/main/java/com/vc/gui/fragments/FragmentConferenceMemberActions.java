/*
 * A theme-aware app-state fragment with empty default view-model extras, holding a protected
 * mPeerId string for subclasses.
 */
package com.vc.gui.fragments;

import androidx.annotation.NonNull;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.vc.gui.logic.ThemeChangeListener;

public class FragmentConferenceMemberActions extends CtlAppStateFragment implements ThemeChangeListener {

    protected String mPeerId;

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
