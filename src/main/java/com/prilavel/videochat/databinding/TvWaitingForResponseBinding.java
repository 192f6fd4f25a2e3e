/*
 * Binds a layout whose root is the only view it references: waitingForAResponseView and getRoot
 * return the same FrameLayout. bind performs no child lookup, so the only failure it handles is a
 * null root, reported as "rootView" before bind returns null. A root of another type fails the
 * FrameLayout cast.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class TvWaitingForResponseBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout waitingForAResponseView;

    private TvWaitingForResponseBinding(FrameLayout rootView,
            FrameLayout waitingForAResponseView) {
        this.rootView = rootView;
        this.waitingForAResponseView = waitingForAResponseView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static TvWaitingForResponseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because the view is added manually
     * after inflating without attaching.
     */
    public static TvWaitingForResponseBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tv_waiting_for_response, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TvWaitingForResponseBinding bind(View rootView) {
        if (rootView == null) {
            BindingErrorReporter.reportMissingView("rootView");
            return null;
        }
        FrameLayout rootView_ = (FrameLayout) rootView;
        return new TvWaitingForResponseBinding(rootView_, rootView_);
    }
}
