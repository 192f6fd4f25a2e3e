/*
 * Holds typed references to the views of the TV incoming call dialog layout, whose root is a
 * FrameLayout. Both inflate overloads inflate without attaching, add the root to the parent only
 * if asked, and end in bind. bind looks up each required child by id in a fixed order. It then
 * either builds the holder or throws an exception that names the first id it could not find.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.videochat.R;

public final class TvDialogCallActivityBinding {
    /**
     * Private; getRoot and getRootView both return this view.
     */
    private final FrameLayout rootView;

    public final FrameLayout acceptButton;

    public final TextView autoAcceptTextView;

    public final ImageView avatar;

    public final TextView callType;

    public final TextView peerName;

    public final FrameLayout rejectButton;

    public final TextView rejectText;

    public final TextView textView;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private TvDialogCallActivityBinding(FrameLayout rootView, FrameLayout acceptButton,
            TextView autoAcceptTextView, ImageView avatar, TextView callType,
            TextView peerName, FrameLayout rejectButton, TextView rejectText,
            TextView textView) {
        this.rootView = rootView;
        this.acceptButton = acceptButton;
        this.autoAcceptTextView = autoAcceptTextView;
        this.avatar = avatar;
        this.callType = callType;
        this.peerName = peerName;
        this.rejectButton = rejectButton;
        this.rejectText = rejectText;
        this.textView = textView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public View getRootView() {
        return getRoot();
    }

    public static TvDialogCallActivityBinding inflate(LayoutInflater inflater) {
        // No parent means no parent layout params, and the root is returned detached.
        return inflate(inflater, null, false);
    }

    public static TvDialogCallActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false and then calling addView means a non-null parent only supplies layout
        // params unless attaching is requested. With attachToParent true the parent must not be
        // null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.tv_dialog_call_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TvDialogCallActivityBinding bind(View rootView) {
        // Holds the id of the current lookup, so after a break it names exactly the view that was
        // missing.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw below; the method
        // returns from inside the block only when all eight views are found.
        missingId: {
            id = R.id.acceptButton;
            FrameLayout acceptButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = R.id.autoAcceptTextView;
            TextView autoAcceptTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (autoAcceptTextView == null) {
                break missingId;
            }

            id = R.id.avatar;
            ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.callType;
            TextView callType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (callType == null) {
                break missingId;
            }

            id = R.id.peerName;
            TextView peerName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (peerName == null) {
                break missingId;
            }

            id = R.id.rejectButton;
            FrameLayout rejectButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (rejectButton == null) {
                break missingId;
            }

            id = R.id.rejectText;
            TextView rejectText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rejectText == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; any other root type throws
            // ClassCastException.
            return new TvDialogCallActivityBinding((FrameLayout) rootView, acceptButton, autoAcceptTextView, avatar,
                    callType, peerName, rejectButton, rejectText, textView);
        }
        // For example, if avatar is absent, the lookups stop with id = R.id.avatar, and the
        // message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
