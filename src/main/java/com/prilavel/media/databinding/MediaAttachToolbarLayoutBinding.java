/*
 * Holds a toolbar layout with a back image and a folder spinner under a RelativeLayout root.
 * inflate creates the tree and calls bind. bind looks up the two children and builds the holder,
 * or reports the first missing one by resource name and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class MediaAttachToolbarLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView ivBack;

  public final Spinner spinnerFolders;

  private MediaAttachToolbarLayoutBinding(RelativeLayout rootView,
      ImageView ivBack, Spinner spinnerFolders) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.spinnerFolders = spinnerFolders;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static MediaAttachToolbarLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MediaAttachToolbarLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the explicit addView below attaches the view and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.media_attach_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MediaAttachToolbarLayoutBinding bind(View rootView) {
    int id;
    // If iv_back is absent, the break happens with id still set to it, so spinner_folders is never
    // looked up or reported.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.spinner_folders;
      Spinner spinnerFolders = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinnerFolders == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, which throws ClassCastException for any other
      // root type.
      return new MediaAttachToolbarLayoutBinding((RelativeLayout) rootView, ivBack,
          spinnerFolders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
