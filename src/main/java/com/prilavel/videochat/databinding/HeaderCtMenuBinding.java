package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * A view Binding object class for the layout <code>header_ct_menu.xml</code>.<br>
 * You can use inflate to create binding with a new parent view or use bind to bind to parent view.
 */
public final class HeaderCtMenuBinding implements ViewBinding {
  private final View rootView;

  public final ImageView ivMenuAvatar;

  private HeaderCtMenuBinding(View rootView, ImageView ivMenuAvatar) {
    this.rootView = rootView;
    this.ivMenuAvatar = ivMenuAvatar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** Inflates a binding with a new parent. */
  public static HeaderCtMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Without a parent there is nothing to merge into, so the error is reported and null is
    // returned.
    if (parent == null) {
      BindingErrorReporter.report("parent");
      return null;
    }
    // No attach flag is passed, so with a non-null parent the layout is added to it, and the
    // parent itself becomes the binding root.
    inflater.inflate(R.layout.header_ct_menu, parent);
    return bind(parent);
  }

  /** Bind layout to an existing Root view. */
  public static HeaderCtMenuBinding bind(View rootView) {

    // view_id: ImageView iv_menu_avatar
    ImageView ivMenuAvatar = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_menu_avatar);
    // A missing required view is reported and null is returned, so callers must check for null.
    if (ivMenuAvatar == null) {
      BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_menu_avatar)));
      return null;
    }
    return new HeaderCtMenuBinding(rootView, ivMenuAvatar);
  }
}
