/*
 * Menu dialog fragment whose only change is supplying empty view-model creation extras.
 */
package com.vc.gui.dialogs;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.vc.gui.dialogs.menu.MenuDialogFragment;

public class SelectServerDialog extends MenuDialogFragment {
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
