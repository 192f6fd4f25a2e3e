/*
 * Binds a layout whose root view is itself a Toolbar, so there are no child lookups: bind rejects
 * a null view, casts it, and stores the same Toolbar as both the root and toolbarSettings.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.prilavel.media.R;

public final class SettingsToolbarBinding implements ViewBinding {
    private final Toolbar rootView;
    public final Toolbar toolbarSettings;

    private SettingsToolbarBinding(Toolbar rootView, Toolbar toolbarSettings) {
        this.rootView = rootView;
        this.toolbarSettings = toolbarSettings;
    }

    public static SettingsToolbarBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a Toolbar fails here with ClassCastException.
        Toolbar toolbarSettings = (Toolbar) rootView;

        return new SettingsToolbarBinding((Toolbar) rootView, toolbarSettings);
    }

    public static SettingsToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingsToolbarBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and then added by hand when requested, so bind always
        // receives the Toolbar rather than the parent.
        View root = inflater.inflate(R.layout.settings_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public Toolbar getRoot() {
        return rootView;
    }
}
