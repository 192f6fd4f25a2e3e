/*
 * Binds a dropdown item whose layout is a single TextView, so the root view and the folder-name
 * view are one object. bind only checks for null and casts, with no child lookups. inflate creates
 * the layout and hands it to bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class FoldersSpinnerDropdownItemBinding implements ViewBinding {
    private final TextView rootView;

    public final TextView tvFolderName;

    private FoldersSpinnerDropdownItemBinding(final TextView rootView,
            final TextView tvFolderName) {
        this.rootView = rootView;
        this.tvFolderName = tvFolderName;
    }

    /**
     * A null rootView is reported with the message "rootView" and gives null if report returns. A
     * root that is not a TextView throws ClassCastException at the cast.
     */
    public static FoldersSpinnerDropdownItemBinding bind(final View rootView) {
        if (rootView == null) {
            BindingErrorReporter.report("rootView");
            return null;
        } else {
            // Both fields receive this same reference.
            final TextView tvFolderName = (TextView) rootView;
            return new FoldersSpinnerDropdownItemBinding((TextView) rootView, tvFolderName);
        }
    }

    public static FoldersSpinnerDropdownItemBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FoldersSpinnerDropdownItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.folders_spinner_dropdown_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }
}
