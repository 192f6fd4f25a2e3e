/*
 * Wraps the zoom button layout, exposing an icon, a text view and the root RelativeLayout as
 * tvConferenceCenterBtnContainer. inflate builds the tree and hands its root to bind, which finds
 * icon and then tv by id; only when both are found does it cast the root and build the object,
 * otherwise it reports the first missing id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class TvConferenceZoomBtnViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tv;

  @NonNull
  public final RelativeLayout tvConferenceCenterBtnContainer;

  private TvConferenceZoomBtnViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView tv, @NonNull RelativeLayout tvConferenceCenterBtnContainer) {
    this.rootView = rootView;
    this.icon = icon;
    this.tv = tv;
    this.tvConferenceCenterBtnContainer = tvConferenceCenterBtnContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvConferenceZoomBtnViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvConferenceZoomBtnViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params without attaching it; attaching is done by addView,
    // so a non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.tv_conference_zoom_btn_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvConferenceZoomBtnViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // No lookup is made for the container: it is the root, so getRoot() and
      // tvConferenceCenterBtnContainer return the same view, and a root of another type throws
      // ClassCastException only after both children were found.
      RelativeLayout tvConferenceCenterBtnContainer = (RelativeLayout) rootView;

      return new TvConferenceZoomBtnViewBinding((RelativeLayout) rootView, icon, tv,
          tvConferenceCenterBtnContainer);
    }
    // Only icon or tv can be missing here; with icon absent, id stays R.id.icon and the message
    // names it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
