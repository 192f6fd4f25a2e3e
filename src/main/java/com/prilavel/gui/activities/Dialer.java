/*
 * Replaces the base dialer's creation step: it sets activity_dialer as content only when b0_2.d()
 * is false, then always applies the theme.
 */
package com.prilavel.gui.activities;

import android.os.Bundle;

import androidx.appcompat.widget.b0_2;

import com.prilavel.videochat.R;

public class Dialer extends com.vc.gui.activities.Dialer {

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {

        if (!b0_2.d()) {
            setContentView(R.layout.activity_dialer);
        }

        setTheme();
    }

}
