/*
 * Fragment that returns empty default CreationExtras, so view-model factories get no default
 * extras from it.
 */
package com.vc.gui.fragments;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.vc.gui.logic.ThemeChangeListener;

public class ConferenceMembersFragment extends CtlAppStateFragment implements ThemeChangeListener {

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
