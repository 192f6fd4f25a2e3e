/*
 * Binds the tv_third_login_fragment layout, a LinearLayout root also kept as rootContainer. It
 * holds an id TCTextField, a MaterialButton, an edit area, an error area with its text, a recovery
 * code box split into two TextViews, a restore text, an arrow and a label. inflate builds the tree
 * and passes its root to bind, which looks up eleven descendants in a fixed order and casts the
 * root once, between the tenth and eleventh lookups. The first absent id ends the search and is
 * reported by name; a view found under a different class throws ClassCastException instead.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextField;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class TvThirdLoginFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow2;

  @NonNull
  public final MaterialButton btnLoginLl;

  @NonNull
  public final RelativeLayout editTextArea;

  @NonNull
  public final FrameLayout errorMessageContainer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TCTextField etPrilavelId;

  @NonNull
  public final FrameLayout recoveryCodeContainer;

  /**
   * Part1 and part2 are separate lookups, so each must carry its own id in the layout.
   */
  @NonNull
  public final TextView recoveryCodePart1;

  @NonNull
  public final TextView recoveryCodePart2;

  @NonNull
  public final TextView restorePass;

  /**
   * Same object as rootView, obtained by casting rather than by id.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView text;

  private TvThirdLoginFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow2,
      @NonNull MaterialButton btnLoginLl, @NonNull RelativeLayout editTextArea,
      @NonNull FrameLayout errorMessageContainer, @NonNull TextView errorText,
      @NonNull TCTextField etPrilavelId, @NonNull FrameLayout recoveryCodeContainer,
      @NonNull TextView recoveryCodePart1, @NonNull TextView recoveryCodePart2,
      @NonNull TextView restorePass, @NonNull LinearLayout rootContainer, @NonNull TextView text) {
    this.rootView = rootView;
    this.arrow2 = arrow2;
    this.btnLoginLl = btnLoginLl;
    this.editTextArea = editTextArea;
    this.errorMessageContainer = errorMessageContainer;
    this.errorText = errorText;
    this.etPrilavelId = etPrilavelId;
    this.recoveryCodeContainer = recoveryCodeContainer;
    this.recoveryCodePart1 = recoveryCodePart1;
    this.recoveryCodePart2 = recoveryCodePart2;
    this.restorePass = restorePass;
    this.rootContainer = rootContainer;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvThirdLoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvThirdLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout root; with a true flag and a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.tv_third_login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvThirdLoginFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before searching, so id always names the lookup that was running when
      // break fired.
      id = R.id.arrow2;
      ImageView arrow2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrow2 == null) {
        break missingId;
      }

      id = R.id.btn_login_ll;
      MaterialButton btnLoginLl = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnLoginLl == null) {
        break missingId;
      }

      id = R.id.edit_text_area;
      RelativeLayout editTextArea = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (editTextArea == null) {
        break missingId;
      }

      id = R.id.error_message_container;
      FrameLayout errorMessageContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.recovery_code_container;
      FrameLayout recoveryCodeContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeContainer == null) {
        break missingId;
      }

      id = R.id.recovery_code_part1;
      TextView recoveryCodePart1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodePart1 == null) {
        break missingId;
      }

      id = R.id.recovery_code_part2;
      TextView recoveryCodePart2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodePart2 == null) {
        break missingId;
      }

      id = R.id.restore_pass;
      TextView restorePass = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (restorePass == null) {
        break missingId;
      }

      // This cast leaves id unchanged and cannot lead to the report; a root of another class
      // throws ClassCastException here, after the first ten lookups have succeeded.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Thirteen views reach the constructor, with rootView and rootContainer both bound to the
      // root.
      return new TvThirdLoginFragmentBinding((LinearLayout) rootView, arrow2, btnLoginLl,
          editTextArea, errorMessageContainer, errorText, etPrilavelId, recoveryCodeContainer,
          recoveryCodePart1, recoveryCodePart2, restorePass, rootContainer, text);
    }
    // For example, with recovery_code_part2 absent, the eight lookups before it succeed, the break
    // fires, and the reported name ends in id/recovery_code_part2.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
