/*
 * Binds the action_bar_spiner_item layout, a LinearLayout root holding one TextView, to typed
 * fields. inflate creates the layout and passes the root to bind. bind looks up abSpinnerTextView
 * by id and builds the binding, or reports the missing id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActionBarSpinerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView abSpinnerTextView;

  private ActionBarSpinerItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView abSpinnerTextView) {
    this.rootView = rootView;
    this.abSpinnerTextView = abSpinnerTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarSpinerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attaching off, so the view is created unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarSpinerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_bar_spiner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarSpinerItemBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error report below.
    int id;
    // id is set before the only lookup, so the report below can resolve it to a resource name when
    // that lookup fails.
    missingId: {
      id = R.id.abSpinnerTextView;
      TextView abSpinnerTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (abSpinnerTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws a ClassCastException instead
      // of a report.
      return new ActionBarSpinerItemBinding((LinearLayout) rootView, abSpinnerTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
