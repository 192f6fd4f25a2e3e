/*
 * Gives typed access to the four views of the change-layout-mode dialog, whose root is a
 * FrameLayout. inflate inflates the layout and hands it to bind, which looks up firstType,
 * secondType, textView2 and thirdType in that order. The first one missing is reported by resource
 * name through BindingErrorReporter.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdditionalMenuChangeLayoutModeDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout firstType;

    @NonNull
    public final FrameLayout secondType;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final FrameLayout thirdType;

    private AdditionalMenuChangeLayoutModeDialogBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout firstType, @NonNull FrameLayout secondType,
            @NonNull TextView textView2, @NonNull FrameLayout thirdType) {
        this.rootView = rootView;
        this.firstType = firstType;
        this.secondType = secondType;
        this.textView2 = textView2;
        this.thirdType = thirdType;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdditionalMenuChangeLayoutModeDialogBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root view has no container-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdditionalMenuChangeLayoutModeDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root matching layout params;
        // attaching is done manually below, and a null parent with attachToParent true throws
        // there.
        View root = inflater.inflate(R.layout.additional_menu_change_layout_mode_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdditionalMenuChangeLayoutModeDialogBinding bind(@NonNull View rootView) {
        int id;
        // A break out of this block carries the id of the first lookup that returned null, so at
        // most one missing view is reported per call.
        missingId: {
            id = R.id.firstType;
            FrameLayout firstType = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstType == null) {
                break missingId;
            }

            id = R.id.secondType;
            FrameLayout secondType = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondType == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.thirdType;
            FrameLayout thirdType = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (thirdType == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; any other root type throws
            // ClassCastException.
            return new AdditionalMenuChangeLayoutModeDialogBinding((FrameLayout) rootView,
                    firstType, secondType, textView2, thirdType);
        }
        // The resource name, not the numeric id, goes into the reported message.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        // This null is returned only if BindingErrorReporter.report does not throw.
        return null;
    }
}
