/*
 * Extends Fragment directly; getNumber always returns an empty string, and setNumber and
 * hideWithAnimation do nothing.
 */
package com.vc.gui.fragments;

import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

public class FragmentDialerFooter extends Fragment {
    public String getNumber() {
        return "";
    }

    public void setNumber(final String num) {
    }

    public void hideWithAnimation(final Animation.AnimationListener listener) {
    }
}
