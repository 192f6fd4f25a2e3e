/*
 * Binds R.layout.layout_preview_theme, whose root ConstraintLayout doubles as the background field
 * and holds a ViewPager2 and a PagerDotsView. The inflate overloads build the tree and pass it to
 * bind. bind looks up the two children by ID, then builds the instance; if either is absent, it
 * reports that ID's name and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.prilavel.gui.views.PagerDotsView;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutPreviewThemeBinding implements ViewBinding {
    /**
     * bind casts the root to ConstraintLayout; a different root type throws ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, exposed under a second name; it needs no lookup, so it can
     * never be the missing view.
     */
    @NonNull
    public final ConstraintLayout background;

    @NonNull
    public final PagerDotsView dotsLayout;

    @NonNull
    public final ViewPager2 previewPager;

    private LayoutPreviewThemeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout background, @NonNull PagerDotsView dotsLayout,
            @NonNull ViewPager2 previewPager) {
        this.rootView = rootView;
        this.background = background;
        this.dotsLayout = dotsLayout;
        this.previewPager = previewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPreviewThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPreviewThemeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent lets the inflater build matching layout params; attachToParent true with a
        // null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.layout_preview_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPreviewThemeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Taken straight from the root, so the only lookups that can fail are the two below.
            ConstraintLayout background = (ConstraintLayout) rootView;

            // Checked first, so if both children are absent, the report names dotsLayout, not
            // previewPager.
            id = R.id.dotsLayout;
            PagerDotsView dotsLayout = (PagerDotsView) ViewBindings.findChildViewById(rootView, id);
            if (dotsLayout == null) {
                break missingId;
            }

            id = R.id.previewPager;
            ViewPager2 previewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (previewPager == null) {
                break missingId;
            }

            // rootView and background are the same view, passed in two parameter slots.
            return new LayoutPreviewThemeBinding((ConstraintLayout) rootView, background,
                    dotsLayout, previewPager);
        }
        // id holds whichever of the two lookups returned null.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
