package com.vc.gui.fragments;

import androidx.annotation.NonNull;

import viewmodel.ViewModelExtras;

/**
 * A fragment with no extras for view model creation.
 */
public class FragmentConferenceActions extends CtlAppStateFragment {

    @NonNull
    @Override
    public ViewModelExtras getDefaultViewModelCreationExtras() {
        return ViewModelExtras.EmptyExtras.INSTANCE;
    }
}
