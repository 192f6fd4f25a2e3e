/*
 * Holds direct references to the views of the edit_dn_dialog_view layout: a LinearLayout root with
 * a bar, cancel and save TCButtons, a contactDN TextView and a TCTextField. Every inflate path
 * ends in bind. bind looks up each child by ID and builds the binding only when all five are
 * found. Otherwise it reports the first missing ID and returns null instead of throwing.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.gui.views.tc_views.TCButton;
import com.prilavel.videochat.R;
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextField;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class EditDnDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bar;

  @NonNull
  public final TCButton btnCancel;

  @NonNull
  public final TCButton btnSave;

  @NonNull
  public final TextView contactDN;

  @NonNull
  public final TCTextField dnEditText;

  private EditDnDialogViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bar,
      @NonNull TCButton btnCancel, @NonNull TCButton btnSave, @NonNull TextView contactDN,
      @NonNull TCTextField dnEditText) {
    this.rootView = rootView;
    this.bar = bar;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.contactDN = contactDN;
    this.dnEditText = dnEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static EditDnDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static EditDnDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false, so the inflater uses parent only to build layout params. The view is
    // added by hand below, so the method always returns the binding for the inflated view, not for
    // parent.
    View root = inflater.inflate(R.layout.edit_dn_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static EditDnDialogViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id naming the view
    // that was not found. Lookups run in field order: if both btnSave and contactDN are absent,
    // only btnSave is reported.
    missingId: {
      id = R.id.bar;
      LinearLayout bar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TCButton btnCancel = (TCButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TCButton btnSave = (TCButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.contactDN;
      TextView contactDN = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactDN == null) {
        break missingId;
      }

      id = R.id.dnEditText;
      TCTextField dnEditText = (TCTextField) ViewBindings.findChildViewById(rootView, id);
      if (dnEditText == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new EditDnDialogViewBinding((LinearLayout) rootView, bar, btnCancel, btnSave, contactDN,
          dnEditText);
    }
    // Reports the first required child view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
