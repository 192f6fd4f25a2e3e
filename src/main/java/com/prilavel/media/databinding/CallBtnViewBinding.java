/*
 * Binds the call_btn_view layout: a ConstraintLayout root with a call button image, a count text
 * and a circle image. inflate delegates to bind, which finds call_btn, callCount and circle in
 * that order and builds the binding only when all three exist. The first absent one is reported by
 * name and null is returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class CallBtnViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView callBtn;

  public final TextView callCount;

  public final ImageView circle;

  private CallBtnViewBinding(ConstraintLayout rootView, ImageView callBtn,
      TextView callCount, ImageView circle) {
    this.rootView = rootView;
    this.callBtn = callBtn;
    this.callCount = callCount;
    this.circle = circle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CallBtnViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CallBtnViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.call_btn_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CallBtnViewBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Because id is set just before each lookup, a break leaves it naming the missing view. With
    // call_btn present and callCount absent, the report names callCount and circle is never
    // searched.
    missingId: {
      id = R.id.call_btn;
      ImageView callBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.callCount;
      TextView callCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (callCount == null) {
        break missingId;
      }

      id = R.id.circle;
      ImageView circle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new CallBtnViewBinding((ConstraintLayout) rootView, callBtn, callCount, circle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
