/*
 * Runs the cast call screen on a second display. onCreate inflates the remote display layout and
 * keeps its GFXSurface, and onStart shows a toast each time the presentation starts. The other
 * lifecycle overrides pass straight through to CastPresentation.
 */
package com.vc.remote_display;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import com.google.android.gms.cast.CastPresentation;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.views.opengl.GFXSurface;
import com.prilavel.videochat.R;

class CastCallPresentation extends CastPresentation {

    private GFXSurface mSurface;

    CastCallPresentation(Context context, Display display) {
        super(context, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.remote_display_presentation);
        mSurface = findViewById(R.id.sdl);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AlertGenerator.showToast("Retrieving remote data");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
