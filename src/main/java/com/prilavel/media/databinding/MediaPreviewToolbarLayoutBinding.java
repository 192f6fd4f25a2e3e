/*
 * Holds a toolbar layout with a RelativeLayout root, an inner RelativeLayout background and two
 * count text views. inflate creates the tree from the layout resource and passes it to bind. bind
 * looks up the three children in order and builds the holder only when all are present. Otherwise
 * it reports the first missing ID by resource name and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class MediaPreviewToolbarLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, obtained by casting; a root that is not a RelativeLayout throws
   * ClassCastException in bind.
   */
  private final RelativeLayout rootView;

  /**
   * A child found by its own ID, distinct from rootView even though both are RelativeLayouts.
   */
  public final RelativeLayout backgroundCountToolbar;

  public final TextView mediaCount;

  public final TextView selectCount;

  private MediaPreviewToolbarLayoutBinding(RelativeLayout rootView,
      RelativeLayout backgroundCountToolbar, TextView mediaCount,
      TextView selectCount) {
    this.rootView = rootView;
    this.backgroundCountToolbar = backgroundCountToolbar;
    this.mediaCount = mediaCount;
    this.selectCount = selectCount;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static MediaPreviewToolbarLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MediaPreviewToolbarLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.media_preview_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MediaPreviewToolbarLayoutBinding bind(View rootView) {
    int id;
    // Each id assignment precedes its lookup, so a break leaves id naming the missing view. For
    // example, if media_count is absent, the error names media_count and select_count is never
    // looked up.
    missingId: {
      id = R.id.background_count_toolbar;
      RelativeLayout backgroundCountToolbar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (backgroundCountToolbar == null) {
        break missingId;
      }

      id = R.id.media_count;
      TextView mediaCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mediaCount == null) {
        break missingId;
      }

      id = R.id.select_count;
      TextView selectCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectCount == null) {
        break missingId;
      }

      return new MediaPreviewToolbarLayoutBinding((RelativeLayout) rootView,
          backgroundCountToolbar, mediaCount, selectCount);
    }
    // Reached only through a break, after the matching view lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
