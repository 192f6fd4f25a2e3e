/*
 * Wraps the conference_page_layout layout. inflate loads the layout and can add it to a parent,
 * then hands it to bind. bind looks up five child views by ID and, if all are present, stores them
 * with the RelativeLayout root in an immutable holder. The lookup stops at the first absent ID,
 * which is reported through BindingErrorReporter, and bind then returns null instead of a holder.
 * Callers reach the views through the public final fields and the root through getRoot.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilavel.media.R;
import com.vc.gui.views.MyImageView;
import com.vc.gui.views.opengl.GFXSurface;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConferencePageLayoutBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot. bind casts the inflated view to RelativeLayout, so
   * a layout with another root type fails with ClassCastException.
   */
  private final RelativeLayout rootView;

  public final ImageView cross;

  public final GFXSurface gfxfFragment;

  public final RelativeLayout screen;

  public final MyImageView zoomImage;

  public final RelativeLayout zoomLayout;

  private ConferencePageLayoutBinding(RelativeLayout rootView, ImageView cross,
      GFXSurface gfxfFragment, RelativeLayout screen,
      MyImageView zoomImage, RelativeLayout zoomLayout) {
    this.rootView = rootView;
    this.cross = cross;
    this.gfxfFragment = gfxfFragment;
    this.screen = screen;
    this.zoomImage = zoomImage;
    this.zoomLayout = zoomLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ConferencePageLayoutBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  public static ConferencePageLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from it
    // while this method keeps the attach step. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.conference_page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConferencePageLayoutBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the first view that was not found. Lookups run in the order shown and stop at the
    // first miss.
    missingId: {
      id = R.id.cross;
      ImageView cross = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.gfxf_fragment;
      GFXSurface gfxfFragment = (GFXSurface) ViewBindings.findChildViewById(rootView, id);
      if (gfxfFragment == null) {
        break missingId;
      }

      id = R.id.screen;
      RelativeLayout screen = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (screen == null) {
        break missingId;
      }

      id = R.id.zoom_image;
      MyImageView zoomImage = (MyImageView) ViewBindings.findChildViewById(rootView, id);
      if (zoomImage == null) {
        break missingId;
      }

      id = R.id.zoom_layout;
      RelativeLayout zoomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      return new ConferencePageLayoutBinding((RelativeLayout) rootView, cross, gfxfFragment,
          screen, zoomImage, zoomLayout);
    }
    // getResourceName turns the numeric ID into its resource name for the message; for example, a
    // failed cross lookup yields the name of R.id.cross.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
