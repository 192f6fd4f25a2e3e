/*
 * Binds the tc_base_dialog layout: a ConstraintLayout root, also exposed as dialogLayout, and one
 * ImageView with ID close_icon. inflate creates the tree detached, adds it to the parent on
 * request and passes it to bind. bind resolves close_icon before casting the root, then either
 * returns a new instance or reports the missing ID.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TcBaseDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Same object as rootView; bind casts the root for both fields.
   */
  @NonNull
  public final ConstraintLayout dialogLayout;

  private TcBaseDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIcon,
      @NonNull ConstraintLayout dialogLayout) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.dialogLayout = dialogLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcBaseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcBaseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tc_base_dialog, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcBaseDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.close_icon;
      // If no view with close_icon exists under the root, the result is null and the block is left
      // for the report below.
      ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // Reached only after close_icon was found, so a root of the wrong type throws
      // ClassCastException here and is not reported as missing.
      ConstraintLayout dialogLayout = (ConstraintLayout) rootView;

      return new TcBaseDialogBinding((ConstraintLayout) rootView, closeIcon, dialogLayout);
    }
    // close_icon is the only ID this method assigns, so the report always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingId("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
