package com.vc.gui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Both constructors only forward their arguments to Dialog, so theme and cancel behaviour stay
 * unchanged.
 */
public class ConferenceItemDialog extends Dialog {
    RecyclerView recyclerView;

    public ConferenceItemDialog(Context context, int i) {
        super(context, i);
    }

    public ConferenceItemDialog(Context context, boolean z, DialogInterface.OnCancelListener listener) {
        super(context, z, listener);
    }
}
