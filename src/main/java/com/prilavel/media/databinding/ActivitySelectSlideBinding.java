/*
 * Gives typed access to the seven id-bearing views of the slide selection layout: a close icon, a
 * spinner, a RecyclerView of folders, two text views and two RelativeLayout bars, under a
 * RelativeLayout root. Both inflate overloads create the tree and funnel into bind, and bind can
 * also be called on a tree inflated elsewhere. Fields are final and set only in the private
 * constructor, which bind calls only after every lookup succeeded, so a returned binding always
 * has all seven non-null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActivitySelectSlideBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout bottomButton;

  public final ImageView close;

  public final RecyclerView folderRecycler;

  public final TextView selectedSlides;

  public final Spinner spinner;

  public final TextView startSlideshow;

  /**
   * Despite its name this is a RelativeLayout found under R.id.toolbar, not an appcompat Toolbar,
   * so toolbar-specific calls are not available on it.
   */
  public final RelativeLayout toolbar;

  private ActivitySelectSlideBinding(RelativeLayout rootView,
      RelativeLayout bottomButton, ImageView close,
      RecyclerView folderRecycler, TextView selectedSlides,
      Spinner spinner, TextView startSlideshow,
      RelativeLayout toolbar) {
    this.rootView = rootView;
    this.bottomButton = bottomButton;
    this.close = close;
    this.folderRecycler = folderRecycler;
    this.selectedSlides = selectedSlides;
    this.spinner = spinner;
    this.startSlideshow = startSlideshow;
    this.toolbar = toolbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivitySelectSlideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySelectSlideBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root itself rather than the parent, which is what
    // bind needs to search and cast.
    View root = inflater.inflate(R.layout.activity_select_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySelectSlideBinding bind(View rootView) {
    int id;
    // Each of the seven lookups must succeed in this order: bottom_button, close, folderRecycler,
    // selected_slides, spinner, start_slideshow, toolbar. If, say, spinner is absent, the block
    // exits with id set to R.id.spinner, the last two lookups are skipped, and the report names
    // that id.
    missingId: {
      id = R.id.bottom_button;
      RelativeLayout bottomButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.folderRecycler;
      RecyclerView folderRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (folderRecycler == null) {
        break missingId;
      }

      id = R.id.selected_slides;
      TextView selectedSlides = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectedSlides == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.start_slideshow;
      TextView startSlideshow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startSlideshow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new ActivitySelectSlideBinding((RelativeLayout) rootView, bottomButton, close,
          folderRecycler, selectedSlides, spinner, startSlideshow, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
