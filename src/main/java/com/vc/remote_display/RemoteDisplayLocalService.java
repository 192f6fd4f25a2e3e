/*
 * Subclasses the Cast remote display service and keeps at most one CastCallPresentation at a time.
 * The service hands over a display in onCreatePresentation, where any old presentation is
 * dismissed before a new one is shown on it. onDismissPresentation drops the current one.
 */
package com.vc.remote_display;

import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.vc.gui.dialogs.AlertGenerator;

public class RemoteDisplayLocalService extends CastRemoteDisplayLocalService {
    private CastCallPresentation mPresentation;

    private void dismissPresentation() {
        if (mPresentation == null) {
            return;
        }
        mPresentation.dismiss();
        mPresentation = null;
    }

    private void showPresentation() {
        try {
            mPresentation.show();
        } catch (WindowManager.InvalidDisplayException ex) {
            AlertGenerator.showToast("Could not perform cast. Invalid display");
            dismissPresentation();
        }
    }

    @Override
    public void onCreatePresentation(Display display) {
        // Dismissing first means a repeat call never leaves an earlier presentation on screen.
        dismissPresentation();
        mPresentation = new CastCallPresentation(this, display);
        showPresentation();
    }

    @Override
    public void onDismissPresentation() {
        dismissPresentation();
    }
}
