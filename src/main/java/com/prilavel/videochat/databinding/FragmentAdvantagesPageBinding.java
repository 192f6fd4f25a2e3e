/*
 * Gives typed access to the views of the fragment_advantages_page layout so callers do not have to
 * look them up one by one. Either inflate overload builds the layout and passes the new root to
 * bind, or a caller hands an already inflated root straight to bind. bind finds an image, a list
 * and a button beneath that root and wraps them with the root in a new binding object. If one of
 * them is absent, it reports the first id it could not find.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentAdvantagesPageBinding implements ViewBinding {
    /**
     * Holds the root of the inflated layout. bind casts the given view to ConstraintLayout, so the
     * layout's root must be of that class or the cast throws ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialButton tryButton;

    private FragmentAdvantagesPageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView5,
            @NonNull RecyclerView recyclerView,
            @NonNull MaterialButton tryButton
    ) {
        this.rootView = rootView;
        this.imageView5 = imageView5;
        this.recyclerView = recyclerView;
        this.tryButton = tryButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAdvantagesPageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing the parent with attach set to false lets the inflater build layout params for
        // the root from that parent while leaving the view detached. Attaching, when asked for,
        // happens only through the addView call below.
        View root = inflater.inflate(R.layout.fragment_advantages_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAdvantagesPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAdvantagesPageBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so a break leaves id naming the first view
        // that was not found. If both recyclerView and try_button are absent, the loop stops at
        // recyclerView and only that name is reported.
        missingId:
        {
            id = R.id.imageView5;
            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.try_button;
            MaterialButton tryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (tryButton == null) {
                break missingId;
            }

            return new FragmentAdvantagesPageBinding(
                (ConstraintLayout) rootView,
                imageView5,
                recyclerView,
                tryButton
            );
        }
        BindingErrorReporter.reportMissingView("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
