/*
 * Checkable that also lets listeners register for check-state changes, each one receiving the view
 * and its new state.
 */
package com.prilavel.gui.views;

import android.view.View;
import android.widget.Checkable;

public interface RadioCheckable extends Checkable {

    void addOnCheckChangeListener(OnCheckedChangeListener listener);

    void removeOnCheckChangeListener(OnCheckedChangeListener listener);

    interface OnCheckedChangeListener {
        void onCheckedChanged(View button, boolean isChecked);
    }
}
