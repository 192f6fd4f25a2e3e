/*
 * Binds the langauges_popup_item layout: a check mark image, a horizontal line view, a language
 * name text, and the ConstraintLayout root, which is also exposed as mainLayout. Either inflate
 * overload leads to bind. bind finds the three children in order and reports the first missing one
 * by resource name before returning null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LangaugesPopupItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView checkMark;

    /**
     * Typed only as View, so a view of any class with this id is accepted.
     */
    @NonNull
    public final View horizontalLine;

    @NonNull
    public final TextView languageName;

    /**
     * The same object as rootView; bind fills both from the root.
     */
    @NonNull
    public final ConstraintLayout mainLayout;

    private LangaugesPopupItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView checkMark, @NonNull View horizontalLine,
            @NonNull TextView languageName, @NonNull ConstraintLayout mainLayout) {
        this.rootView = rootView;
        this.checkMark = checkMark;
        this.horizontalLine = horizontalLine;
        this.languageName = languageName;
        this.mainLayout = mainLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LangaugesPopupItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LangaugesPopupItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never done by the inflater. addView below handles it, and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.langauges_popup_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LangaugesPopupItemBinding bind(@NonNull View rootView) {
        int id;
        // checkMark, horizontalLine and languageName are searched in that order. id is set before
        // each search, so a break leaves it at the first one missing.
        missingId: {
            id = R.id.checkMark;
            ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
            if (checkMark == null) {
                break missingId;
            }

            id = R.id.horizontalLine;
            View horizontalLine = ViewBindings.findChildViewById(rootView, id);
            if (horizontalLine == null) {
                break missingId;
            }

            id = R.id.languageName;
            TextView languageName = ViewBindings.findChildViewById(rootView, id);
            if (languageName == null) {
                break missingId;
            }

            // This cast runs only after all three children are found. A root that is not a
            // ConstraintLayout therefore passes the lookups and then throws ClassCastException
            // here.
            ConstraintLayout mainLayout = (ConstraintLayout) rootView;

            return new LangaugesPopupItemBinding((ConstraintLayout) rootView, checkMark,
                    horizontalLine, languageName, mainLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
