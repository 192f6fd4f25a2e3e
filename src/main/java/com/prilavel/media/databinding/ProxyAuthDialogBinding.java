/*
 * Binds the proxy_auth_dialog layout to public fields: two Material text inputs and two message
 * texts under a LinearLayout root. inflate creates the view tree and hands it to bind. bind casts
 * the root, looks up each child, and either builds the binding or reports the first missing ID.
 * dialogLayoutRoot and getRoot both return the same root view.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ProxyAuthDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * This is the root itself, not a child, so it has no ID lookup of its own.
   */
  public final LinearLayout dialogLayoutRoot;

  public final TextInputEditText etPrilavelId;

  public final TextInputEditText etUserName;

  public final TextView tvErrorMsg;

  public final TextView tvMsg;

  private ProxyAuthDialogBinding(LinearLayout rootView,
      LinearLayout dialogLayoutRoot, TextInputEditText etPrilavelId,
      TextInputEditText etUserName, TextView tvErrorMsg,
      TextView tvMsg) {
    this.rootView = rootView;
    this.dialogLayoutRoot = dialogLayoutRoot;
    this.etPrilavelId = etPrilavelId;
    this.etUserName = etUserName;
    this.tvErrorMsg = tvErrorMsg;
    this.tvMsg = tvMsg;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ProxyAuthDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent only shapes the layout parameters, then adds the root
   * itself; a null parent with attachToParent true fails at addView.
   */
  public static ProxyAuthDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.proxy_auth_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order et_prilavel_id, et_user_name, tv_errorMsg, tv_msg, and the first
   * absent one is the ID named in the report. If reporting returns, null comes back.
   */
  public static ProxyAuthDialogBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException instead of reaching the report.
      LinearLayout dialogLayoutRoot = (LinearLayout) rootView;

      id = R.id.et_prilavel_id;
      // A view with this ID that is not a TextInputEditText fails this cast; it is not treated as
      // missing.
      TextInputEditText etPrilavelId =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPrilavelId == null) {
        break missingId;
      }

      id = R.id.et_user_name;
      TextInputEditText etUserName =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.tv_errorMsg;
      TextView tvErrorMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new ProxyAuthDialogBinding((LinearLayout) rootView, dialogLayoutRoot, etPrilavelId,
          etUserName, tvErrorMsg, tvMsg);
    }
    // id still holds the last assigned ID, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
