/*
 * Holds the two TextViews of R.layout.local_server_item, a ConstraintLayout row showing a server's
 * IP and name. inflate creates the row and calls bind. bind finds both labels by ID and passes
 * them to the private constructor. If either label is absent, bind reports its ID's resource name
 * and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LocalServerItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Required; bind fails if R.id.tv_server_ip is absent from the row.
     */
    @NonNull
    public final TextView tvServerIp;

    @NonNull
    public final TextView tvServerName;

    private LocalServerItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvServerIp, @NonNull TextView tvServerName) {
        this.rootView = rootView;
        this.tvServerIp = tvServerIp;
        this.tvServerName = tvServerName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocalServerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocalServerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with a non-null parent and attach false gives the row layout params suited to
        // that parent; attachToParent with a null parent throws NullPointerException in addView.
        View root = inflater.inflate(R.layout.local_server_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocalServerItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checked first, so if both labels are absent, the report names tv_server_ip.
            id = R.id.tv_server_ip;
            TextView tvServerIp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvServerIp == null) {
                break missingId;
            }

            // Reached only when the IP label was found; a null result here leaves id as
            // R.id.tv_server_name.
            id = R.id.tv_server_name;
            TextView tvServerName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvServerName == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout here; any other root type throws
            // ClassCastException.
            return new LocalServerItemBinding((ConstraintLayout) rootView, tvServerIp,
                    tvServerName);
        }
        // Reached only through a break, with id naming the label that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
