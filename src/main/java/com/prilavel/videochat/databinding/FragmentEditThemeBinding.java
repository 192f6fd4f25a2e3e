/*
 * Binds the theme-editing layout under a ConstraintLayout root: a MaterialToolbar, a ViewPager2
 * preview pager with a PagerDotsView, and a FrameLayout fragment container. Inflation hands the
 * root to bind, which checks four child ids in order. It returns either a full binding or, after
 * reporting the first missing id, null. The root view also serves as the container field.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.prilavel.gui.views.PagerDotsView;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEditThemeBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout container;

    public final PagerDotsView dotsLayout;

    public final FrameLayout fragmentContainer;

    public final ViewPager2 previewPager;

    public final MaterialToolbar toolbar;

    private FragmentEditThemeBinding(ConstraintLayout rootView,
            ConstraintLayout container, PagerDotsView dotsLayout,
            FrameLayout fragmentContainer, ViewPager2 previewPager,
            MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.dotsLayout = dotsLayout;
        this.fragmentContainer = fragmentContainer;
        this.previewPager = previewPager;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentEditThemeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentEditThemeBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters. The view is attached by addView only
        // when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_edit_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentEditThemeBinding bind(View rootView) {
        int id;
        missingId: {
            // This cast comes before any lookup, so a root of another type throws
            // ClassCastException instead of reaching the missing-id report.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // Lookups run in the order dotsLayout, fragment_container, previewPager, toolbar. Only
            // the first absent view is reported, even if several are missing.
            id = R.id.dotsLayout;
            PagerDotsView dotsLayout = (PagerDotsView) ViewBindings.findChildViewById(rootView, id);
            if (dotsLayout == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.previewPager;
            ViewPager2 previewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (previewPager == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new FragmentEditThemeBinding((ConstraintLayout) rootView, container, dotsLayout,
                    fragmentContainer, previewPager, toolbar);
        }
        // id still holds the id of the lookup that failed. If only previewPager is absent, for
        // example, the message carries the resource name of R.id.previewPager.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
