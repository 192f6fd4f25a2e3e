/*
 * Holds the root RelativeLayout of a labeled image button layout and its single image child. bind
 * looks up btn_ib under the root. If btn_ib is missing, its resource name is reported and null is
 * returned.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvButtonImageLabeledBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnIb;

  @NonNull
  public final RelativeLayout btnImLabeledContainer;

  private TvButtonImageLabeledBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnIb, @NonNull RelativeLayout btnImLabeledContainer) {
    this.rootView = rootView;
    this.btnIb = btnIb;
    this.btnImLabeledContainer = btnImLabeledContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvButtonImageLabeledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvButtonImageLabeledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. attachToParent decides whether the view is added,
    // and adding it needs a non-null parent.
    View root = inflater.inflate(R.layout.tv_button_image_labeled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvButtonImageLabeledBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_ib;
      ImageView btnIb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnIb == null) {
        break missingId;
      }

      // btnImLabeledContainer is the root cast again, so it and rootView are the same view and
      // need no lookup.
      RelativeLayout btnImLabeledContainer = (RelativeLayout) rootView;

      return new TvButtonImageLabeledBinding((RelativeLayout) rootView, btnIb,
          btnImLabeledContainer);
    }
    // btn_ib is the only id tried, so reaching this point always means it was not found.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
