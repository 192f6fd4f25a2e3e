/*
 * Gives typed access to the views of the tv_conference_button resource: an icon, a progress bar,
 * and the FrameLayout root, which serves as both getRoot and tvConferenceBtnContainer. inflate
 * creates the tree and calls bind, which checks the two children in order and reports the first
 * missing one by resource name.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvConferenceButtonBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView icon;

  public final FrameLayout tvConferenceBtnContainer;

  public final ProgressBar tvConferenceBtnProgress;

  private TvConferenceButtonBinding(FrameLayout rootView, ImageView icon,
      FrameLayout tvConferenceBtnContainer,
      ProgressBar tvConferenceBtnProgress) {
    this.rootView = rootView;
    this.icon = icon;
    this.tvConferenceBtnContainer = tvConferenceBtnContainer;
    this.tvConferenceBtnProgress = tvConferenceBtnProgress;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TvConferenceButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvConferenceButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_conference_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvConferenceButtonBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    missingId: {
      // The assignment inside the call records the id before the lookup, so if icon is null the
      // report below names icon.
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.icon);
      if (icon == null) {
        break missingId;
      }

      // There is no lookup here, so id still holds the icon id, and a root of the wrong type
      // throws ClassCastException rather than being reported.
      FrameLayout tvConferenceBtnContainer = (FrameLayout) rootView;

      ProgressBar tvConferenceBtnProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id = R.id.tv_conference_btn_progress);
      if (tvConferenceBtnProgress == null) {
        break missingId;
      }

      return new TvConferenceButtonBinding(tvConferenceBtnContainer, icon, tvConferenceBtnContainer,
          tvConferenceBtnProgress);
    }
    // getResourceName gives the full package:type/entry name, so a missing progress bar is
    // reported with the entry tv_conference_btn_progress.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
