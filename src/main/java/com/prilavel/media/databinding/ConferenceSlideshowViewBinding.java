/*
 * Binds the conference_slideshow_view layout, a RelativeLayout root with twelve required children:
 * navigation and stop containers, several ImageViews, a ScrollView, a RecyclerView and two
 * TextViews. inflate creates the tree and passes it to bind, which searches for each ID in order
 * and stops at the first one not found. On success every field is populated and the holder is
 * returned. On failure the missing ID's resource name is reported and null is returned, so callers
 * must handle null before touching any field.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConferenceSlideshowViewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView btnAdd;

  /**
   * btnNextSlide, btnPrevSlide and btnStop are RelativeLayout containers, not buttons. bind's
   * casts require that type, so a change in the layout needs a matching change here.
   */
  public final RelativeLayout btnNextSlide;

  public final RelativeLayout btnPrevSlide;

  public final RelativeLayout btnStop;

  public final LinearLayout container;

  public final ImageView currentSlide;

  public final ImageView icNextSlide;

  public final ImageView reactionOpenIcon;

  public final ScrollView scroll;

  /**
   * Resolved from R.id.slidesRecyclerView, which is written in camel case unlike the other
   * children's snake_case IDs. Renaming the ID in the layout requires changing this lookup.
   */
  public final RecyclerView slidesRecyclerView;

  public final TextView slideshowNameTxt;

  public final TextView slideshowSlidePosition;

  private ConferenceSlideshowViewBinding(RelativeLayout rootView,
      ImageView btnAdd, RelativeLayout btnNextSlide,
      RelativeLayout btnPrevSlide, RelativeLayout btnStop,
      LinearLayout container, ImageView currentSlide,
      ImageView icNextSlide, ImageView reactionOpenIcon,
      ScrollView scroll, RecyclerView slidesRecyclerView,
      TextView slideshowNameTxt, TextView slideshowSlidePosition) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnNextSlide = btnNextSlide;
    this.btnPrevSlide = btnPrevSlide;
    this.btnStop = btnStop;
    this.container = container;
    this.currentSlide = currentSlide;
    this.icNextSlide = icNextSlide;
    this.reactionOpenIcon = reactionOpenIcon;
    this.scroll = scroll;
    this.slidesRecyclerView = slidesRecyclerView;
    this.slideshowNameTxt = slideshowNameTxt;
    this.slideshowSlidePosition = slideshowSlidePosition;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ConferenceSlideshowViewBinding inflate(LayoutInflater inflater) {
    // No parent: the root is created detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  public static ConferenceSlideshowViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters; the attach is done by the addView call
    // below.
    View root = inflater.inflate(R.layout.conference_slideshow_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConferenceSlideshowViewBinding bind(View rootView) {
    int id;
    // All twelve lookups share this one exit, and each assigns id first. For example, if the
    // ScrollView is missing, the first eight checks passed and id equals R.id.scroll when the
    // break lands after the block.
    missingId: {
      id = R.id.btn_add;
      ImageView btnAdd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_next_slide;
      RelativeLayout btnNextSlide = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnNextSlide == null) {
        break missingId;
      }

      id = R.id.btn_prev_slide;
      RelativeLayout btnPrevSlide = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnPrevSlide == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      RelativeLayout btnStop = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.current_slide;
      ImageView currentSlide = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (currentSlide == null) {
        break missingId;
      }

      id = R.id.ic_next_slide;
      ImageView icNextSlide = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icNextSlide == null) {
        break missingId;
      }

      id = R.id.reaction_open_icon;
      ImageView reactionOpenIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reactionOpenIcon == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.slidesRecyclerView;
      // The cast to androidx RecyclerView throws ClassCastException if the layout declares a
      // different class under this ID, rather than taking the missing-ID path.
      RecyclerView slidesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (slidesRecyclerView == null) {
        break missingId;
      }

      id = R.id.slideshow_name_txt;
      TextView slideshowNameTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (slideshowNameTxt == null) {
        break missingId;
      }

      id = R.id.slideshow_slide_position;
      TextView slideshowSlidePosition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (slideshowSlidePosition == null) {
        break missingId;
      }

      // Consecutive arguments share types, with three RelativeLayouts and then three ImageViews in
      // a row. The order here must follow the constructor exactly, because a swap compiles but
      // assigns views to the wrong fields.
      return new ConferenceSlideshowViewBinding((RelativeLayout) rootView, btnAdd, btnNextSlide,
          btnPrevSlide, btnStop, container, currentSlide, icNextSlide, reactionOpenIcon, scroll,
          slidesRecyclerView, slideshowNameTxt, slideshowSlidePosition);
    }
    // Reached only through a break, so id always holds the ID that was being searched when the
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
