package com.vc.gui.fragments;

import androidx.annotation.NonNull;

import viewmodel.ViewModelExtras;

import com.vc.gui.logic.ThemeChangeListener;

/**
 * Holds a peer id; it returns empty view model creation extras.
 */
public class FragmentConferenceMemberActions extends CtlAppStateFragment implements ThemeChangeListener {

    protected String mPeerId;

    @NonNull
    @Override
    public ViewModelExtras getDefaultViewModelCreationExtras() {
        return ViewModelExtras.EmptyExtras.INSTANCE;
    }
}
