/*
 * Gives typed access to the cropimage layout: a LinearLayout root holding a Toolbar and a
 * CropImageView. The inflate overloads inflate the layout and pass the root to bind. bind looks up
 * ImageToolbar, then image, and builds the binding only when both exist. Otherwise it reports the
 * missing id's resource name through BindingErrorReporter and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.prilavel.media.R;
import com.vc.gui.cropimage.CropImageView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CropimageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar ImageToolbar;

  @NonNull
  public final CropImageView image;

  private CropimageBinding(@NonNull LinearLayout rootView, @NonNull Toolbar ImageToolbar,
      @NonNull CropImageView image) {
    this.rootView = rootView;
    this.ImageToolbar = ImageToolbar;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static CropimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static CropimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params, then added by hand so that root
    // stays the layout's own LinearLayout for bind.
    View root = inflater.inflate(R.layout.cropimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static CropimageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.ImageToolbar;
      Toolbar ImageToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (ImageToolbar == null) {
        break missingId;
      }

      id = R.id.image;
      // A view of another class under R.id.image throws ClassCastException instead of being
      // reported as missing.
      CropImageView image = (CropImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new CropimageBinding((LinearLayout) rootView, ImageToolbar, image);
    }
    // If ImageToolbar is missing, image is never looked up, so only the toolbar's name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
