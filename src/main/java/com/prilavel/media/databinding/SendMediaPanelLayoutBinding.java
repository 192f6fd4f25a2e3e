/*
 * Wraps the send_media_panel layout so callers reach its send button, icon, counter, comment field
 * and background through typed fields instead of view lookups. Either inflate overload builds the
 * view tree and passes it to bind. bind looks up each required child by id, in a fixed order, and
 * stops at the first one it cannot find. The binding is constructed only after every lookup has
 * succeeded. The root must be a ConstraintLayout, because bind casts it and stores it both as the
 * root and as sendView.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SendMediaPanelLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView apivBtnSend;

    public final RelativeLayout backgroundCount;

    public final View backgroundView;

    public final RelativeLayout btnSend;

    public final EditText etAttachComment;

    /**
     * This is the same object as the root: bind casts the root view into this field instead of
     * looking up a child.
     */
    public final ConstraintLayout sendView;

    public final TextView tvCount;

    private SendMediaPanelLayoutBinding(ConstraintLayout rootView, AppCompatImageView apivBtnSend,
            RelativeLayout backgroundCount, View backgroundView, RelativeLayout btnSend,
            EditText etAttachComment, ConstraintLayout sendView, TextView tvCount) {
        this.rootView = rootView;
        this.apivBtnSend = apivBtnSend;
        this.backgroundCount = backgroundCount;
        this.backgroundView = backgroundView;
        this.btnSend = btnSend;
        this.etAttachComment = etAttachComment;
        this.sendView = sendView;
        this.tvCount = tvCount;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SendMediaPanelLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, or addView throws a
     * NullPointerException.
     */
    public static SendMediaPanelLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToRoot false. This way the returned view is the
        // layout's own root, which bind needs, and parent only supplies layout params; attaching
        // happens explicitly below.
        View root = inflater.inflate(R.layout.send_media_panel_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SendMediaPanelLayoutBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error report below.
        int id;
        missingId: {
            id = R.id.apiv_btnSend;
            AppCompatImageView apivBtnSend = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (apivBtnSend == null) {
                break missingId;
            }

            id = R.id.background_count;
            RelativeLayout backgroundCount = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (backgroundCount == null) {
                break missingId;
            }

            id = R.id.background_view;
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.btn_send;
            RelativeLayout btnSend = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.et_attach_comment;
            EditText etAttachComment = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etAttachComment == null) {
                break missingId;
            }

            // No lookup runs here, so id keeps its previous value. A root of the wrong type fails
            // with a ClassCastException rather than a missing-id report.
            ConstraintLayout sendView = (ConstraintLayout) rootView;

            id = R.id.tv_count;
            TextView tvCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            return new SendMediaPanelLayoutBinding((ConstraintLayout) rootView, apivBtnSend,
                    backgroundCount, backgroundView, btnSend, etAttachComment, sendView, tvCount);
        }
        // This is reached only through a break, and id holds the first id that was not found. For
        // example, it is tv_count when every earlier view was present. getResourceName gives that
        // id in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        // Null comes back only if report returns normally, and the caller then has no binding.
        return null;
    }
}
