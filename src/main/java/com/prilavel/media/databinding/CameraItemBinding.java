/*
 * Binds the camera_item layout: a ConstraintLayout root holding a FrameLayout clickable area and a
 * CameraX PreviewView. bind looks up clickable_area, takes the root itself as itemView, then looks
 * up preview_view. The binding is built only when both children are found; otherwise the missing
 * id is reported and null is returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class CameraItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout clickableArea;

  /**
   * Same object as rootView.
   */
  public final ConstraintLayout itemView;

  public final PreviewView previewView;

  private CameraItemBinding(ConstraintLayout rootView,
      FrameLayout clickableArea, ConstraintLayout itemView,
      PreviewView previewView) {
    this.rootView = rootView;
    this.clickableArea = clickableArea;
    this.itemView = itemView;
    this.previewView = previewView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CameraItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CameraItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView attaches the view and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.camera_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CameraItemBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.clickable_area;
      FrameLayout clickableArea = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (clickableArea == null) {
        break missingId;
      }

      // Taken by casting the root rather than by lookup, so it cannot trigger the missing-view
      // path. id still holds clickable_area at this point, and that view was already found.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      id = R.id.preview_view;
      // Requires a PreviewView at this id; any other type fails the cast with ClassCastException.
      PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      return new CameraItemBinding((ConstraintLayout) rootView, clickableArea, itemView,
          previewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
