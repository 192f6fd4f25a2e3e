/*
 * Holds the views of a map attach layout: search and zoom buttons with their image views, a map
 * container, a pin image and a covering view. inflate builds the tree from the layout resource and
 * hands it to bind. bind looks up all nine children in a fixed order and constructs the holder
 * only if every lookup succeeds. On the first missing child it reports that ID by resource name
 * and returns null, so callers must handle a null result.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class LocationAttachLayoutBinding implements ViewBinding {
  /**
   * Same object that getRoot returns. bind obtains it by casting the passed root to
   * RelativeLayout, which throws ClassCastException for any other type.
   */
  private final RelativeLayout rootView;

  public final FrameLayout btnSearch;

  public final AppCompatImageView btnSearchImageView;

  public final FrameLayout btnZoomIn;

  public final FrameLayout btnZoomOut;

  /**
   * Typed as a plain View because bind applies no cast to it, so a view of any class with this ID
   * is accepted.
   */
  public final View hideMapView;

  public final ImageView ivMapPin;

  public final FrameLayout mapContainer;

  public final AppCompatImageView zoomInImageView;

  public final AppCompatImageView zoomOutImageView;

  private LocationAttachLayoutBinding(RelativeLayout rootView,
      FrameLayout btnSearch, AppCompatImageView btnSearchImageView,
      FrameLayout btnZoomIn, FrameLayout btnZoomOut, View hideMapView,
      ImageView ivMapPin, FrameLayout mapContainer,
      AppCompatImageView zoomInImageView, AppCompatImageView zoomOutImageView) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.btnSearchImageView = btnSearchImageView;
    this.btnZoomIn = btnZoomIn;
    this.btnZoomOut = btnZoomOut;
    this.hideMapView = hideMapView;
    this.ivMapPin = ivMapPin;
    this.mapContainer = mapContainer;
    this.zoomInImageView = zoomInImageView;
    this.zoomOutImageView = zoomOutImageView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LocationAttachLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LocationAttachLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. The explicit addView below is the
    // one place the view is attached, and it requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.location_attach_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LocationAttachLayoutBinding bind(View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out, so only one missing view is ever
    // reported. For example, if both btn_zoom_in and map_container are absent, id is
    // R.id.btn_zoom_in at the break and map_container is never searched.
    missingId: {
      id = R.id.btn_search;
      FrameLayout btnSearch = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_search_image_view;
      AppCompatImageView btnSearchImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnSearchImageView == null) {
        break missingId;
      }

      id = R.id.btn_zoom_in;
      FrameLayout btnZoomIn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnZoomIn == null) {
        break missingId;
      }

      id = R.id.btn_zoom_out;
      FrameLayout btnZoomOut = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnZoomOut == null) {
        break missingId;
      }

      id = R.id.hide_map_view;
      // No cast here, unlike the other lookups, matching the plain View field type.
      View hideMapView = ViewBindings.findChildViewById(rootView, id);
      if (hideMapView == null) {
        break missingId;
      }

      id = R.id.iv_map_pin;
      ImageView ivMapPin = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMapPin == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.zoom_in_image_view;
      AppCompatImageView zoomInImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (zoomInImageView == null) {
        break missingId;
      }

      id = R.id.zoom_out_image_view;
      AppCompatImageView zoomOutImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (zoomOutImageView == null) {
        break missingId;
      }

      // Every argument here is non-null, because each lookup above breaks out of the block on
      // null.
      return new LocationAttachLayoutBinding((RelativeLayout) rootView, btnSearch,
          btnSearchImageView, btnZoomIn, btnZoomOut, hideMapView, ivMapPin, mapContainer,
          zoomInImageView, zoomOutImageView);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the layout ID rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
