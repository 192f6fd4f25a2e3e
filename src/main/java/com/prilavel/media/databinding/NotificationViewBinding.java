/*
 * Binds the notification_view layout, whose ConstraintLayout root is the only view it keeps.
 * inflate builds the tree and calls bind, which looks up no children and checks just the root for
 * null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class NotificationViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private NotificationViewBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NotificationViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NotificationViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null root is reported with the message rootView and gives null; a non-null root that is not
   * a ConstraintLayout throws ClassCastException.
   */
  public static NotificationViewBinding bind(View rootView) {
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }

    return new NotificationViewBinding((ConstraintLayout) rootView);
  }
}
