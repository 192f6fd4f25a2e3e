/*
 * Fragment on CtlAppStateFragment that always allows deletion, supplies empty view-model creation
 * extras and leaves updateGroup without effect.
 */
package com.vc.gui.fragments;

import androidx.lifecycle.viewmodel.CreationExtras;

public class EditGroupFragment extends CtlAppStateFragment {
    
    public boolean canDelete() {
        return true;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    public void updateGroup() {}

}
