/*
 * Binds restore_the_conference_panel, whose FrameLayout root doubles as restoreThePanelsView, plus
 * one required TextView, txt. Both inflate overloads end in bind, so root and restoreThePanelsView
 * are always the same object.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RestoreTheConferencePanelBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * Same object as rootView; it is the root itself, not a child found by id.
     */
    public final FrameLayout restoreThePanelsView;

    public final TextView txt;

    private RestoreTheConferencePanelBinding(FrameLayout rootView,
            FrameLayout restoreThePanelsView, TextView txt) {
        this.rootView = rootView;
        this.restoreThePanelsView = restoreThePanelsView;
        this.txt = txt;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RestoreTheConferencePanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RestoreTheConferencePanelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. It receives the view through addView just when
        // attachToParent is true, so passing a null parent with true throws NullPointerException.
        View root = inflater.inflate(R.layout.restore_the_conference_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RestoreTheConferencePanelBinding bind(View rootView) {
        int id;
        missingId: {
            // The root is taken directly rather than searched for, so it can never be reported
            // missing. A root that is not a FrameLayout throws ClassCastException here, before id
            // is set.
            FrameLayout restoreThePanelsView = (FrameLayout) rootView;
            id = R.id.txt;
            TextView txt = ViewBindings.findChildViewById(rootView, id);
            if (txt == null) {
                break missingId;
            }

            return new RestoreTheConferencePanelBinding((FrameLayout) rootView,
                    restoreThePanelsView, txt);
        }
        // id can only hold R.id.txt at this point, so the report always names txt.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
