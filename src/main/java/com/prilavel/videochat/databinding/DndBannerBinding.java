/*
 * Gives typed access to the dnd_banner layout: a status icon and status text inside a
 * RelativeLayout root. The root doubles as the background field. inflate builds the tree and
 * delegates to bind. bind returns a binding only when both children are found, and otherwise
 * reports the missing id and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DndBannerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind casts the root into it instead of searching for a child.
   */
  public final RelativeLayout background;

  public final ImageView statusImage;

  public final TextView statusText;

  private DndBannerBinding(RelativeLayout rootView, RelativeLayout background,
      ImageView statusImage, TextView statusText) {
    this.rootView = rootView;
    this.background = background;
    this.statusImage = statusImage;
    this.statusText = statusText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DndBannerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DndBannerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dnd_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DndBannerBinding bind(View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      // This cast comes before any id is assigned, so a non-RelativeLayout root throws
      // ClassCastException before any child is looked up.
      RelativeLayout background = (RelativeLayout) rootView;

      id = R.id.status_image;
      ImageView statusImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // background is passed twice, as rootView and as the background field.
      return new DndBannerBinding(background, background, statusImage, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
