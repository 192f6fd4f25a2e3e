/*
 * Binds the tv_change_avatar_fragment layout: a ConstraintLayout root with an avatar image, cancel
 * and save buttons, and a plain view at gray_font_view. The inflate overloads build the tree and
 * call bind, which finds the four children by id in a fixed order. bind wraps them in this
 * binding, or reports the first id it could not find.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvChangeAvatarFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final Button cancelBtn;

    /**
     * Kept as a plain View: bind does not cast it, so any view class at gray_font_view is
     * accepted.
     */
    @NonNull
    public final View grayFontView;

    @NonNull
    public final Button saveBtn;

    /**
     * Private; instances come only from bind, after all four lookups passed their null checks.
     */
    private TvChangeAvatarFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView avatar, @NonNull Button cancelBtn, @NonNull View grayFontView,
            @NonNull Button saveBtn) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.cancelBtn = cancelBtn;
        this.grayFontView = grayFontView;
        this.saveBtn = saveBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvChangeAvatarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the root's layout_ attributes get no parent to produce
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TvChangeAvatarFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent only supplies layout params; the view is attached by the addView below
        // when asked.
        View root = inflater.inflate(R.layout.tv_change_avatar_fragment, parent, false);
        // A true flag with a null parent fails with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvChangeAvatarFragmentBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the error can name the missing one.
        int id;
        // With cancel_btn absent, avatar resolves, id is set to cancel_btn, the check breaks, and
        // gray_font_view and save_btn are never looked up.
        missingId: {
            id = R.id.avatar;
            ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.cancel_btn;
            // A view at cancel_btn that is not a Button throws ClassCastException here instead of
            // being reported.
            Button cancelBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.gray_font_view;
            View grayFontView = ViewBindings.findChildViewById(rootView, id);
            if (grayFontView == null) {
                break missingId;
            }

            id = R.id.save_btn;
            Button saveBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after every child is found.
            return new TvChangeAvatarFragmentBinding((ConstraintLayout) rootView, avatar, cancelBtn,
                    grayFontView, saveBtn);
        }
        // getResourceName gives the package:type/entry name of the id that failed; null follows if
        // report returns.
        BindingErrorReporter.report("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
        return null;
    }
}
