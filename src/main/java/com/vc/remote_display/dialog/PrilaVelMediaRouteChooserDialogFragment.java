/*
 * Route chooser fragment that swaps the library's chooser for a dialog using the app's chooser
 * style. It also gives view models no creation extras, and its cancel and create overrides only
 * call super.
 */
package com.vc.remote_display.dialog;

import androidx.lifecycle.viewmodel.CreationExtras;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;

import com.prilavel.videochat.R;

public class PrilaVelMediaRouteChooserDialogFragment extends MediaRouteChooserDialogFragment {

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // View models made through this fragment's default factory get empty extras instead of the
        // default set.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public MediaRouteChooserDialog onCreateChooserDialog(@NonNull Context context, @Nullable Bundle savedInstanceState) {
        // Builds a new themed dialog on each call. It ignores savedInstanceState and passes only
        // the context.
        return new TcMediaRouteChooserDialog(context);
    }

    /**
     * Exists only to pass the PrilaVelMediaRouteChooserDialog style to the base dialog
     * constructor. As an inner class it also holds a reference to the fragment.
     */
    private class TcMediaRouteChooserDialog extends MediaRouteChooserDialog {
        TcMediaRouteChooserDialog(@NonNull Context context) {
            super(context, R.style.PrilaVelMediaRouteChooserDialog);
        }
    }
}
