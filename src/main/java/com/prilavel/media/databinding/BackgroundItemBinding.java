/*
 * Binds the background_item layout, a MaterialCardView root with one ImageView child. bind looks
 * up that image and, when it exists, builds the binding with the root exposed both through getRoot
 * and through the main field. When the image is absent, bind reports the missing id and returns
 * null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.card.MaterialCardView;
import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class BackgroundItemBinding implements ViewBinding {
  private final MaterialCardView rootView;

  public final ImageView imageBackground;

  /**
   * Same object as rootView; bind sets it by casting the root.
   */
  public final MaterialCardView main;

  private BackgroundItemBinding(MaterialCardView rootView,
      ImageView imageBackground, MaterialCardView main) {
    this.rootView = rootView;
    this.imageBackground = imageBackground;
    this.main = main;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  public static BackgroundItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BackgroundItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. When attachToParent is true, addView
    // attaches the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.background_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BackgroundItemBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.imageBackground;
      ImageView imageBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      // main is not searched for: it is the root itself, so bind takes it by casting rootView, and
      // it cannot fail the missing-view check.
      MaterialCardView main = (MaterialCardView) rootView;

      return new BackgroundItemBinding((MaterialCardView) rootView, imageBackground, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
