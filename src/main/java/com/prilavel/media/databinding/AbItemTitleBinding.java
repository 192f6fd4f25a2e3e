/*
 * Binds the ab_item_title layout, whose root is a ConstraintLayout, to four child views looked up
 * by id. inflate produces the view tree and delegates to bind. bind either returns a binding that
 * keeps the root plus the arrow image, the divider, its enclosing LinearLayout and the title, or
 * reports the first absent id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class AbItemTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIV;

  /**
   * Kept as a plain View, since bind looks it up without a cast to a narrower type.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout dividerLayout;

  @NonNull
  public final TextView title;

  private AbItemTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIV,
      @NonNull View divider, @NonNull LinearLayout dividerLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowIV = arrowIV;
    this.divider = divider;
    this.dividerLayout = dividerLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, is returned here because the attach flag given to the
    // inflater is false; addView below does the attaching instead.
    View root = inflater.inflate(R.layout.ab_item_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbItemTitleBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error report below.
    int id;
    // Lookups run arrowIV, divider, dividerLayout, title and stop at the first failure; id keeps
    // that failing id for the report below.
    missingId: {
      id = R.id.arrowIV;
      ImageView arrowIV = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowIV == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerLayout;
      LinearLayout dividerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dividerLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a layout with another root type fails with a
      // ClassCastException rather than a report.
      return new AbItemTitleBinding((ConstraintLayout) rootView, arrowIV, divider, dividerLayout,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
