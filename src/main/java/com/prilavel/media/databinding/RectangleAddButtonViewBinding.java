/*
 * Wraps the rectangle_add_button_view layout, a FrameLayout root with one required ImageView
 * child, in a typed holder. inflate builds the view and passes it to bind, which finds the child
 * by id and returns a binding; when the child is absent, it reports its resource name and returns
 * null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RectangleAddButtonViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView ivUserStub;

  private RectangleAddButtonViewBinding(FrameLayout rootView,
      ImageView ivUserStub) {
    this.rootView = rootView;
    this.ivUserStub = ivUserStub;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static RectangleAddButtonViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RectangleAddButtonViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout's root rather than the parent;
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.rectangle_add_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RectangleAddButtonViewBinding bind(View rootView) {
    // Looks up the required child; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_user_stub;
      ImageView ivUserStub = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUserStub == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the child is found; a root of another class
      // throws ClassCastException here.
      return new RectangleAddButtonViewBinding((FrameLayout) rootView, ivUserStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Callers, including both inflate overloads, receive null when the child is missing.
    return null;
  }
}
