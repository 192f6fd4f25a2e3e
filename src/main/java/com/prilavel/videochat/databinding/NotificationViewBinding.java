/*
 * Binds the notification_view layout through the ViewBinding contract, without data binding. bind
 * looks up the required text child under the given root and wraps both. inflate builds the layout,
 * then calls bind. If the child is missing, the id's resource name goes to BindingErrorReporter
 * and null is returned, so callers must handle a null binding.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class NotificationViewBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final TextView text;

    private NotificationViewBinding(ConstraintLayout rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    public static NotificationViewBinding bind(View view) {
        // The id is held in a local so the error path can name it.
        int id = R.id.text;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            // The cast requires the view passed in to be the ConstraintLayout root itself.
            return new NotificationViewBinding((ConstraintLayout) view, textView);
        }
        BindingErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    public static NotificationViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static NotificationViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToParent false and then adds the view by hand. A null viewGroup
        // therefore works only when attachToParent is false.
        View view = layoutInflater.inflate(R.layout.notification_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override // unnamed.ha9
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
