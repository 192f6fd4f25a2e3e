/*
 * Binds R.layout.leanback_list_preference_fragment, a LinearLayout root with a title, its
 * container, a Leanback VerticalGridView and a message TextView. The list and message are found
 * under framework IDs (android.R.id), and the title views under app IDs. inflate builds the tree
 * and hands it to bind. bind performs four ID lookups and takes mainFrame from the root itself. It
 * reports the first absent ID and returns null, or builds the binding when all are present.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LeanbackListPreferenceFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView decorTitle;

    @NonNull
    public final FrameLayout decorTitleContainer;

    @NonNull
    public final VerticalGridView list;

    /**
     * The same object as rootView; bind casts the root rather than searching for it.
     */
    @NonNull
    public final LinearLayout mainFrame;

    @NonNull
    public final TextView message;

    private LeanbackListPreferenceFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull TextView decorTitle, @NonNull FrameLayout decorTitleContainer,
            @NonNull VerticalGridView list, @NonNull LinearLayout mainFrame,
            @NonNull TextView message) {
        this.rootView = rootView;
        this.decorTitle = decorTitle;
        this.decorTitleContainer = decorTitleContainer;
        this.list = list;
        this.mainFrame = mainFrame;
        this.message = message;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LeanbackListPreferenceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LeanbackListPreferenceFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.leanback_list_preference_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LeanbackListPreferenceFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The title views are checked first, so a missing decor_title is reported before any
            // later ID.
            id = R.id.decor_title;
            TextView decorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (decorTitle == null) {
                break missingId;
            }

            id = R.id.decor_title_container;
            FrameLayout decorTitleContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (decorTitleContainer == null) {
                break missingId;
            }

            // Framework ID: if it is absent, getResourceName below yields a name in the android
            // package.
            id = android.R.id.list;
            VerticalGridView list = (VerticalGridView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // Placed between lookups but involves no lookup: it only casts the root, so it cannot
            // break out, and a non-LinearLayout root throws ClassCastException.
            LinearLayout mainFrame = (LinearLayout) rootView;

            // Also a framework ID; it is the last check, so reaching the constructor means all
            // four lookups succeeded.
            id = android.R.id.message;
            TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            return new LeanbackListPreferenceFragmentBinding((LinearLayout) rootView, decorTitle,
                    decorTitleContainer, list, mainFrame, message);
        }
        // id still holds the failing ID, whether it is an app or a framework ID.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
