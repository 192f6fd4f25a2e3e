/*
 * Binds spinner_item: a RelativeLayout root holding a check_icon ImageView and a title TextView.
 * inflate creates the tree and forwards it to bind, which requires both children and reports the
 * first one it cannot find.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class SpinnerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView title;

  private SpinnerItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done explicitly, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemBinding bind(@NonNull View rootView) {
    int id;
    // check_icon is looked up before title, and id is reassigned before each lookup. If both are
    // missing, check_icon is the one reported.
    missingId: {
      id = R.id.check_icon;
      ImageView checkIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here instead of taking the
      // missing-id path.
      return new SpinnerItemBinding((RelativeLayout) rootView, checkIcon, title);
    }
    // The resource name of the id that failed is passed to BindingErrorReporter.report, and the
    // method returns null if that call returns.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
