/*
 * Holds typed references to the views of the activity_user_profile layout, whose root is a
 * RelativeLayout. The inflate overloads inflate the layout without attaching it, optionally add
 * the root to a parent, and then hand it to bind. bind can also be called on a root that is
 * already inflated. It looks up each required child by resource ID and throws a
 * NullPointerException naming the first ID it cannot find, so a built instance has every field
 * set.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.prilavel.videochat.R;

public final class ActivityUserProfileBinding {
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final View delimiter;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final RelativeLayout mainLayout;
    /**
     * Same object as mainLayout, because bind passes the root for both.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final MaterialToolbar topUserProfileBar;
    @NonNull
    public final FragmentContainerView userProfileFragmentContainer;

    private ActivityUserProfileBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull FrameLayout content, @NonNull View delimiter, @NonNull FrameLayout frameLayout,
            @NonNull RelativeLayout mainLayout, @NonNull MaterialToolbar topUserProfileBar,
            @NonNull FragmentContainerView userProfileFragmentContainer) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.content = content;
        this.delimiter = delimiter;
        this.frameLayout = frameLayout;
        this.mainLayout = mainLayout;
        this.topUserProfileBar = topUserProfileBar;
        this.userProfileFragmentContainer = userProfileFragmentContainer;
    }

    @NonNull
    public static ActivityUserProfileBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, when a lookup fails, the throw below reports the
        // ID that was being searched for.
        int id;
        // No break targets this label; a null lookup skips the rest of the nested ifs, and control
        // falls out of the block to the throw.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout != null) {
                id = R.id.content;
                FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (content != null) {
                    id = R.id.delimiter;
                    View delimiter = ViewBindings.findChildViewById(rootView, id);
                    if (delimiter != null) {
                        id = R.id.frameLayout;
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (frameLayout != null) {
                            // mainLayout is the root itself, so no lookup is needed and id is left
                            // unchanged. A root that is not a RelativeLayout fails here with a
                            // ClassCastException.
                            RelativeLayout mainLayout = (RelativeLayout) rootView;
                            id = R.id.top_user_profile_bar;
                            MaterialToolbar topUserProfileBar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
                            if (topUserProfileBar != null) {
                                id = R.id.user_profile_fragment_container;
                                FragmentContainerView userProfileFragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
                                if (userProfileFragmentContainer != null) {
                                    return new ActivityUserProfileBinding((RelativeLayout) rootView, appBarLayout,
                                            content, delimiter, frameLayout, mainLayout, topUserProfileBar,
                                            userProfileFragmentContainer);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name for the message; for
        // example, a missing toolbar reports the name of R.id.top_user_profile_bar.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the returned root is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's own root rather than
        // parent, while a non-null parent can still supply layout params.
        View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same root as getRoot, typed only as View.
     */
    public View getRoot_2() {
        return getRoot();
    }
}
