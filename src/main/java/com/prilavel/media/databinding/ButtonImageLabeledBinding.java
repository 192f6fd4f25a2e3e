/*
 * Binds the button_image_labeled layout: a RelativeLayout root containing an ImageView and a click
 * container whose type is left as plain View. bind checks btn_ib first and click_container second,
 * keeping the root itself as btnImLabeledContainer. The binding is built only when both children
 * are found; otherwise the missing id is reported and null is returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ButtonImageLabeledBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView btnIb;

  public final RelativeLayout btnImLabeledContainer;

  /**
   * Typed as plain View, so any widget at click_container is accepted without a cast.
   */
  public final View clickContainer;

  private ButtonImageLabeledBinding(RelativeLayout rootView, ImageView btnIb,
      RelativeLayout btnImLabeledContainer, View clickContainer) {
    this.rootView = rootView;
    this.btnIb = btnIb;
    this.btnImLabeledContainer = btnImLabeledContainer;
    this.clickContainer = clickContainer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ButtonImageLabeledBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ButtonImageLabeledBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_image_labeled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonImageLabeledBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_ib;
      ImageView btnIb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnIb == null) {
        break missingId;
      }

      // Taken from the root by cast rather than looked up, so it is the same object as rootView
      // and never triggers the missing-view path. It sits between the two lookups, so a missing
      // btn_ib is reported before click_container is tried.
      RelativeLayout btnImLabeledContainer = (RelativeLayout) rootView;

      id = R.id.click_container;
      View clickContainer = ViewBindings.findChildViewById(rootView, id);
      if (clickContainer == null) {
        break missingId;
      }

      return new ButtonImageLabeledBinding((RelativeLayout) rootView, btnIb,
          btnImLabeledContainer, clickContainer);
    }
    // id still holds whichever of btn_ib or click_container was checked last, and that is the one
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
