/*
 * Holds the horizontal scroll root of the points indicator layout together with the LinearLayout
 * ll_point_indicators inside it. Callers get an instance from inflate, which creates the views
 * from R.layout.points_indicator, or from bind on an existing view. bind fails if the child is
 * absent, reporting its id and returning null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PointsIndicatorBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout llPointIndicators;

  private PointsIndicatorBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout llPointIndicators) {
    this.rootView = rootView;
    this.llPointIndicators = llPointIndicators;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PointsIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointsIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.points_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to HorizontalScrollView without a check, so a view of another type throws
   * ClassCastException once the child lookup succeeds.
   */
  public static PointsIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_point_indicators;
      LinearLayout llPointIndicators = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPointIndicators == null) {
        break missingId;
      }

      return new PointsIndicatorBinding((HorizontalScrollView) rootView, llPointIndicators);
    }
    // getResourceName yields the full "package:id/name" form, which is appended to the fixed
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
