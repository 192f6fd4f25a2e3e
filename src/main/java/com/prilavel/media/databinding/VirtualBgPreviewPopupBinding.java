/*
 * View binding for the virtual_bg_preview_popup layout. Either inflate overload builds the view
 * tree and passes its root to bind. bind looks up the back image, the backLayout view and the
 * GFXSelfviewSurface by id and stores them as final fields next to the ConstraintLayout root. The
 * lookups run in a fixed order, and the first one that fails sends its resource name to
 * BindingErrorReporter, after which bind returns null instead of a binding.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.gui.views.opengl.GFXSelfviewSurface;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VirtualBgPreviewPopupBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView back;

  public final View backLayout;

  public final GFXSelfviewSurface gfxFragment;

  private VirtualBgPreviewPopupBinding(ConstraintLayout rootView, ImageView back,
      View backLayout, GFXSelfviewSurface gfxFragment) {
    this.rootView = rootView;
    this.back = back;
    this.backLayout = backLayout;
    this.gfxFragment = gfxFragment;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VirtualBgPreviewPopupBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and no attach. The inflater therefore has no parent to build layout
    // params for the root, and the caller attaches the view itself.
    return inflate(inflater, null, false);
  }

  public static VirtualBgPreviewPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params, then adds the
    // view by hand. The parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.virtual_bg_preview_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VirtualBgPreviewPopupBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.backLayout;
      View backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.gfx_fragment;
      GFXSelfviewSurface gfxFragment = ViewBindings.findChildViewById(rootView, id);
      if (gfxFragment == null) {
        break missingId;
      }

      // The cast requires rootView to be the ConstraintLayout root of this layout, as inflate
      // supplies.
      return new VirtualBgPreviewPopupBinding((ConstraintLayout) rootView, back, backLayout,
          gfxFragment);
    }
    // Example: if back is found but backLayout is absent, id still holds R.id.backLayout, so the
    // reported text is "Missing required view with ID: " followed by that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
