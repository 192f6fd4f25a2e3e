/*
 * Wraps the buzz layout, a RelativeLayout root holding one required ImageView. bind needs only
 * that image view to be found, because the root serves as both rootView and layout2, so a missing
 * iv_buzz_image is the sole failure, reported by name before null is returned.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BuzzBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBuzzImage;

  /**
   * Refers to the same RelativeLayout as rootView.
   */
  @NonNull
  public final RelativeLayout layout2;

  private BuzzBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBuzzImage,
      @NonNull RelativeLayout layout2) {
    this.rootView = rootView;
    this.ivBuzzImage = ivBuzzImage;
    this.layout2 = layout2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuzzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuzzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.buzz, parent, false);
    if (attachToParent) {
      // parent has to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuzzBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_buzz_image;
      ImageView ivBuzzImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBuzzImage == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it cannot lead to the missing-id path.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      return new BuzzBinding((RelativeLayout) rootView, ivBuzzImage, layout2);
    }
    // iv_buzz_image is the only id that can be reported here.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
