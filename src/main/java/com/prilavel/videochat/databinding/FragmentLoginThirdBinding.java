/*
 * Holds typed references to the views of the fragment_login_third layout: a ConstraintLayout root
 * plus nine children, among them an input field, a login button, an error area and several text
 * views. inflate builds the tree and passes it to bind, which looks up each child by ID in
 * declaration order and builds the binding only when all are found. A missing child stops the
 * search at the first gap and raises a NullPointerException naming that ID, so later children are
 * never checked.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;
import com.vc.gui.dialogs.tc_dialogs.TCTextField;

public final class FragmentLoginThirdBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind assigns the root view here, so background and getRoot() return the
   * same ConstraintLayout.
   */
  public final ConstraintLayout background;

  public final Button btnLoginLl;

  public final LinearLayout errorMessageContainer;

  public final TextView errorText;

  public final TCTextField etPrilavelId;

  public final RelativeLayout llRootContainer;

  public final TextView recoveryCodePart1;

  public final TextView restorePass;

  /**
   * Distinct from rootView: this is a RelativeLayout found by R.id.root_container inside the tree,
   * not the tree's root.
   */
  public final RelativeLayout rootContainer;

  public final TextView text;

  private FragmentLoginThirdBinding(ConstraintLayout rootView,
      ConstraintLayout background, Button btnLoginLl,
      LinearLayout errorMessageContainer, TextView errorText,
      TCTextField etPrilavelId, RelativeLayout llRootContainer,
      TextView recoveryCodePart1, TextView restorePass,
      RelativeLayout rootContainer, TextView text) {
    this.rootView = rootView;
    this.background = background;
    this.btnLoginLl = btnLoginLl;
    this.errorMessageContainer = errorMessageContainer;
    this.errorText = errorText;
    this.etPrilavelId = etPrilavelId;
    this.llRootContainer = llRootContainer;
    this.recoveryCodePart1 = recoveryCodePart1;
    this.restorePass = restorePass;
    this.rootContainer = rootContainer;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflation; the returned root is detached and has no parent-derived layout params.
   */
  public static FragmentLoginThirdBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent but never attached by the inflater. Attachment happens
   * through addView only when requested, which needs a non-null parent.
   */
  public static FragmentLoginThirdBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLoginThirdBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup assigns id before searching, so a break leaves the failing ID in place for the
    // message built after the block.
    missingId: {
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.btn_login_ll;
      Button btnLoginLl = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLoginLl == null) {
        break missingId;
      }

      id = R.id.error_message_container;
      LinearLayout errorMessageContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorMessageContainer == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.et_prilavel_id;
      TCTextField etPrilavelId = (TCTextField) ViewBindings.findChildViewById(rootView, id);
      if (etPrilavelId == null) {
        break missingId;
      }

      id = R.id.ll_root_container;
      RelativeLayout llRootContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRootContainer == null) {
        break missingId;
      }

      id = R.id.recovery_code_part1;
      TextView recoveryCodePart1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodePart1 == null) {
        break missingId;
      }

      id = R.id.restore_pass;
      TextView restorePass = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (restorePass == null) {
        break missingId;
      }

      id = R.id.root_container;
      RelativeLayout rootContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null views; this root cast repeats the
      // earlier one and cannot fail here.
      return new FragmentLoginThirdBinding((ConstraintLayout) rootView, background, btnLoginLl,
          errorMessageContainer, errorText, etPrilavelId, llRootContainer, recoveryCodePart1,
          restorePass, rootContainer, text);
    }
    // For example, a tree lacking restore_pass breaks out with id equal to R.id.restore_pass, and
    // getResourceName gives its package:id/restore_pass name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
