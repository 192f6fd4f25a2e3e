/*
 * Gives typed access to the views of the tv_conference_action_layout resource. Both inflate
 * overloads inflate that layout and pass the new tree to bind. bind looks up the image and text
 * children by id and either builds the binding or reports the first id it could not find through
 * BindingErrorReporter. The root LinearLayoutCompat fills both the private root and the public
 * container field.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvConferenceActionLayoutBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final LinearLayoutCompat container;

  public final ImageView imageView;

  public final TextView tvAction;

  private TvConferenceActionLayoutBinding(LinearLayoutCompat rootView,
      LinearLayoutCompat container, ImageView imageView,
      TextView tvAction) {
    this.rootView = rootView;
    this.container = container;
    this.imageView = imageView;
    this.tvAction = tvAction;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static TvConferenceActionLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvConferenceActionLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater can still take layout params from parent while
    // attaching is left to the check below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tv_conference_action_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvConferenceActionLayoutBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    missingId: {
      // The container is the root itself, so it needs no lookup, and the cast throws
      // ClassCastException if the layout root is of another type.
      LinearLayoutCompat container = (LinearLayoutCompat) rootView;

      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      return new TvConferenceActionLayoutBinding(container, container,
          imageView, tvAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Returns null only if BindingErrorReporter.report returns normally.
    return null;
  }
}
