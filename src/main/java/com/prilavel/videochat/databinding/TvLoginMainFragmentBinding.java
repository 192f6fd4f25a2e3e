/*
 * Binds tv_login_main_fragment, a LinearLayout root with twelve required children: four
 * MaterialButtons, two containers, a TCTextField entry field, a logo, a progress bar, a logs
 * layout and two text views. inflate builds the tree, and bind resolves each child by ID in the
 * order the fields are declared. The binding is built only when all twelve are present. Otherwise
 * the first absent ID is reported and bind returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextField;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvLoginMainFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot, and separate from container and containerServerLogin, which are
   * ConstraintLayout and RelativeLayout children found by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnChangeServer;

  @NonNull
  public final MaterialButton btnFirstSocialNetwork;

  @NonNull
  public final MaterialButton btnLoginLl;

  @NonNull
  public final MaterialButton btnOtherSocialNetwork;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout containerServerLogin;

  /**
   * Typed as TCTextField rather than EditText, so callers get that class's API, not EditText's.
   */
  @NonNull
  public final TCTextField etPrilavelId;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout logsLayout;

  @NonNull
  public final ProgressBar pbWaitState;

  @NonNull
  public final TextView textServerHint;

  @NonNull
  public final TextView tvServerConnectionError;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so all twelve fields are
   * non-null from construction on.
   */
  private TvLoginMainFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnChangeServer, @NonNull MaterialButton btnFirstSocialNetwork,
      @NonNull MaterialButton btnLoginLl, @NonNull MaterialButton btnOtherSocialNetwork,
      @NonNull ConstraintLayout container, @NonNull RelativeLayout containerServerLogin,
      @NonNull TCTextField etPrilavelId, @NonNull ImageView ivLogo,
      @NonNull LinearLayout logsLayout, @NonNull ProgressBar pbWaitState,
      @NonNull TextView textServerHint, @NonNull TextView tvServerConnectionError) {
    this.rootView = rootView;
    this.btnChangeServer = btnChangeServer;
    this.btnFirstSocialNetwork = btnFirstSocialNetwork;
    this.btnLoginLl = btnLoginLl;
    this.btnOtherSocialNetwork = btnOtherSocialNetwork;
    this.container = container;
    this.containerServerLogin = containerServerLogin;
    this.etPrilavelId = etPrilavelId;
    this.ivLogo = ivLogo;
    this.logsLayout = logsLayout;
    this.pbWaitState = pbWaitState;
    this.textServerHint = textServerHint;
    this.tvServerConnectionError = tvServerConnectionError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvLoginMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvLoginMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that layout params can come from parent; if
    // attachToParent is true, addView attaches the root before bind inspects it, so the root stays
    // in parent even when bind returns null.
    View root = inflater.inflate(R.layout.tv_login_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static TvLoginMainFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves id naming the view that was not
      // found; a ClassCastException from a view of the wrong class is thrown before the null check
      // and is not reported through this path.
      id = R.id.btn_change_server;
      MaterialButton btnChangeServer =
          (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnChangeServer == null) {
        break missingId;
      }

      id = R.id.btn_first_social_network;
      MaterialButton btnFirstSocialNetwork =
          (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFirstSocialNetwork == null) {
        break missingId;
      }

      // This btn_login_ll is cast to MaterialButton; the same ID is bound as a plain Button in the
      // prilavel login layout, so each layout fixes its own type.
      id = R.id.btn_login_ll;
      MaterialButton btnLoginLl = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnLoginLl == null) {
        break missingId;
      }

      id = R.id.btn_other_social_network;
      MaterialButton btnOtherSocialNetwork =
          (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnOtherSocialNetwork == null) {
        break missingId;
      }

      id = R.id.container;
      // container is a child found by ID, not the root; the root is a LinearLayout, while this
      // view is a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_server_login;
      RelativeLayout containerServerLogin =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerServerLogin == null) {
        break missingId;
      }

      // et_prilavel_id is cast to TCTextField here, not EditText, so the view under this ID must
      // be that class.
      id = R.id.et_prilavel_id;
      TCTextField etPrilavelId = (TCTextField) ViewBindings.findChildViewById(rootView, id);
      if (etPrilavelId == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.logs_layout;
      LinearLayout logsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (logsLayout == null) {
        break missingId;
      }

      id = R.id.pb_wait_state;
      ProgressBar pbWaitState = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbWaitState == null) {
        break missingId;
      }

      id = R.id.text_server_hint;
      TextView textServerHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textServerHint == null) {
        break missingId;
      }

      id = R.id.tv_server_connection_error;
      // This is the last check: if only tv_server_connection_error is missing, the eleven earlier
      // lookups all succeed and the message names this ID.
      TextView tvServerConnectionError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvServerConnectionError == null) {
        break missingId;
      }

      return new TvLoginMainFragmentBinding((LinearLayout) rootView, btnChangeServer,
          btnFirstSocialNetwork, btnLoginLl, btnOtherSocialNetwork, container,
          containerServerLogin, etPrilavelId, ivLogo, logsLayout, pbWaitState, textServerHint,
          tvServerConnectionError);
    }
    // getResourceName gives id in package:type/entry form, for example ending in
    // id/tv_server_connection_error; if reportMissingView returns, bind yields null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
