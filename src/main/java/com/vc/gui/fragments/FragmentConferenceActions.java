/*
 * A fragment on the app-state base that only supplies empty default view-model creation extras.
 */
package com.vc.gui.fragments;

import androidx.annotation.NonNull;

import androidx.lifecycle.viewmodel.CreationExtras;

public class FragmentConferenceActions extends CtlAppStateFragment {

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
