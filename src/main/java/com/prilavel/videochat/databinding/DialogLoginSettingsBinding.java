/*
 * Gives typed access to the views of the dialog_login_settings layout: a header background, a
 * close icon, two TextProgressButton actions and two text lines, under a ScrollView root. inflate
 * builds the tree from the layout resource and delegates to bind. bind resolves the six children
 * by id in a fixed order, stops at the first one that is missing, and either returns a filled
 * binding or reports the missing id and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prilavel.login.presentation.views.TextProgressButton;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogLoginSettingsBinding implements ViewBinding {
  private final ScrollView rootView;

  /**
   * Declared as plain View, so the lookup for it accepts whatever view type the layout uses at
   * that id.
   */
  public final View bgHeader;

  public final ImageView btnClose;

  public final TextProgressButton btnCollecLogs;

  public final TextProgressButton btnSaveLogs;

  public final TextView tvAllRights;

  public final TextView tvBuild;

  private DialogLoginSettingsBinding(ScrollView rootView, View bgHeader,
      ImageView btnClose, TextProgressButton btnCollecLogs,
      TextProgressButton btnSaveLogs, TextView tvAllRights,
      TextView tvBuild) {
    this.rootView = rootView;
    this.bgHeader = bgHeader;
    this.btnClose = btnClose;
    this.btnCollecLogs = btnCollecLogs;
    this.btnSaveLogs = btnSaveLogs;
    this.tvAllRights = tvAllRights;
    this.tvBuild = tvBuild;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static DialogLoginSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogLoginSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make matching layout params; attaching happens
    // separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_login_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLoginSettingsBinding bind(View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.bgHeader;
      // No cast is needed here, unlike the other lookups, which throw ClassCastException if the
      // view at their id has a different type.
      View bgHeader = ViewBindings.findChildViewById(rootView, id);
      if (bgHeader == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCollecLogs;
      TextProgressButton btnCollecLogs =
          (TextProgressButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCollecLogs == null) {
        break missingId;
      }

      id = R.id.btnSaveLogs;
      TextProgressButton btnSaveLogs =
          (TextProgressButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSaveLogs == null) {
        break missingId;
      }

      id = R.id.tvAllRights;
      TextView tvAllRights = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAllRights == null) {
        break missingId;
      }

      id = R.id.tvBuild;
      TextView tvBuild = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBuild == null) {
        break missingId;
      }

      // Only here is rootView cast to ScrollView; if the layout's root is some other type, this
      // throws ClassCastException after all six children were found.
      return new DialogLoginSettingsBinding((ScrollView) rootView, bgHeader, btnClose,
          btnCollecLogs, btnSaveLogs, tvAllRights, tvBuild);
    }
    // id names the first lookup that failed. If bgHeader and btnClose exist but btnCollecLogs does
    // not, the message carries the btnCollecLogs resource name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    // Callers get null instead of a partial binding, so no field of a returned binding is ever
    // null.
    return null;
  }
}
