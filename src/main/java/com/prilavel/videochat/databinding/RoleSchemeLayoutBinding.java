/*
 * Holds typed references to role_scheme_layout: a RelativeLayout root containing a
 * participant-count text field, a spinner and an image shown beside it. inflate creates the layout
 * and passes the root to bind. bind resolves the three children by id in a fixed order. It returns
 * the binding, or reports the first id it could not find and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.gui.views.TCTextField;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RoleSchemeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TCTextField etParticipantsCount;

  @NonNull
  public final ImageView ivSpinner;

  @NonNull
  public final Spinner spinner;

  private RoleSchemeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TCTextField etParticipantsCount, @NonNull ImageView ivSpinner,
      @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.etParticipantsCount = etParticipantsCount;
    this.ivSpinner = ivSpinner;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoleSchemeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoleSchemeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added to the parent afterwards, so bind sees the
    // layout root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.role_scheme_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoleSchemeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks run in this order, so if two views are absent the report names the earlier one;
      // for example, etParticipantsCount is named before spinner.
      id = R.id.etParticipantsCount;
      TCTextField etParticipantsCount = (TCTextField) ViewBindings.findChildViewById(rootView, id);
      if (etParticipantsCount == null) {
        break missingId;
      }

      id = R.id.ivSpinner;
      ImageView ivSpinner = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSpinner == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout fixes the layout's root type. A different root throws
      // ClassCastException before the binding is built.
      return new RoleSchemeLayoutBinding((RelativeLayout) rootView, etParticipantsCount, ivSpinner,
          spinner);
    }
    // Reached only after a break, with id naming the view that failed; the caller gets null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
