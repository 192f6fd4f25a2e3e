/*
 * Plain Dialog subclass whose two constructors pass a theme resource, or cancelability and a
 * cancel listener, straight to Dialog.
 */
package com.vc.gui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

public class ConferenceItemDialog extends Dialog {
    RecyclerView recyclerView;

    public ConferenceItemDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ConferenceItemDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
        super(context, cancelable, listener);
    }
}
