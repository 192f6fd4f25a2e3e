/*
 * Binds the main login layout, whose root must be a ConstraintLayout, to typed fields for buttons,
 * error and server containers, an input field, a logo, a log area, a progress bar and several
 * texts. inflate loads fragment_login_main, optionally attaches it to a parent, and passes it to
 * bind, which looks up each child id in a fixed order and stops at the first one missing. The
 * container field is not looked up: it is the root itself, so container and getRoot() return the
 * same object. Only a complete set of lookups produces an instance; otherwise the missing id's
 * name goes to BindingErrorReporter and bind returns null if that call returns.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextField;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLoginMainBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so bind casts the root and throws ClassCastException if the
   * layout's root is another class.
   */
  private final ConstraintLayout rootView;

  public final MaterialButton btnChangeServer;

  public final MaterialButton btnFirstSocialNetwork;

  public final MaterialButton btnLoginLl;

  public final MaterialButton btnOtherSocialNetwork;

  /**
   * The same object as rootView; no separate child with this id is searched.
   */
  public final ConstraintLayout container;

  public final LinearLayout containerLoginError;

  public final RelativeLayout containerServerLogin;

  /**
   * bind casts the view with et_prilavel_id to TCTextField, so the layout must declare that class
   * or a subclass.
   */
  public final TCTextField etPrilavelId;

  public final ImageView ivLogo;

  public final LinearLayout logsLayout;

  public final ProgressBar pbWaitState;

  public final TextView textServerHint;

  public final TextView tvDisabledAuthorization;

  public final TextView tvLoginError;

  public final TextView tvServerConnectionError;

  private FragmentLoginMainBinding(ConstraintLayout rootView,
      MaterialButton btnChangeServer, MaterialButton btnFirstSocialNetwork,
      MaterialButton btnLoginLl, MaterialButton btnOtherSocialNetwork,
      ConstraintLayout container, LinearLayout containerLoginError,
      RelativeLayout containerServerLogin, TCTextField etPrilavelId,
      ImageView ivLogo, LinearLayout logsLayout, ProgressBar pbWaitState,
      TextView textServerHint, TextView tvDisabledAuthorization,
      TextView tvLoginError, TextView tvServerConnectionError) {
    this.rootView = rootView;
    this.btnChangeServer = btnChangeServer;
    this.btnFirstSocialNetwork = btnFirstSocialNetwork;
    this.btnLoginLl = btnLoginLl;
    this.btnOtherSocialNetwork = btnOtherSocialNetwork;
    this.container = container;
    this.containerLoginError = containerLoginError;
    this.containerServerLogin = containerServerLogin;
    this.etPrilavelId = etPrilavelId;
    this.ivLogo = ivLogo;
    this.logsLayout = logsLayout;
    this.pbWaitState = pbWaitState;
    this.textServerHint = textServerHint;
    this.tvDisabledAuthorization = tvDisabledAuthorization;
    this.tvLoginError = tvLoginError;
    this.tvServerConnectionError = tvServerConnectionError;
  }

  /**
   * Returns the ConstraintLayout root, giving callers the narrower type without a cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentLoginMainBinding inflate(LayoutInflater inflater) {
    // Passes null and false, so the result is detached and the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  public static FragmentLoginMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than parent, which is
    // the view bind must receive.
    View root = inflater.inflate(R.layout.fragment_login_main, parent, false);
    // With attachToParent true, a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLoginMainBinding bind(View rootView) {
    int id;
    // id is updated before every search so that a break leaves it naming the first missing view;
    // later ids are not checked.
    missingId: {
      id = R.id.btn_change_server;
      // findChildViewById searches the children of rootView, not rootView itself, which is why
      // container is taken from rootView directly below.
      MaterialButton btnChangeServer = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnChangeServer == null) {
        break missingId;
      }

      id = R.id.btn_first_social_network;
      MaterialButton btnFirstSocialNetwork = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFirstSocialNetwork == null) {
        break missingId;
      }

      id = R.id.btn_login_ll;
      MaterialButton btnLoginLl = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnLoginLl == null) {
        break missingId;
      }

      id = R.id.btn_other_social_network;
      MaterialButton btnOtherSocialNetwork = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnOtherSocialNetwork == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a ConstraintLayout
      // throws here even if later views are also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.container_login_error;
      LinearLayout containerLoginError = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerLoginError == null) {
        break missingId;
      }

      id = R.id.container_server_login;
      RelativeLayout containerServerLogin = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerServerLogin == null) {
        break missingId;
      }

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

      id = R.id.tv_disabled_authorization;
      TextView tvDisabledAuthorization = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDisabledAuthorization == null) {
        break missingId;
      }

      id = R.id.tv_login_error;
      TextView tvLoginError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoginError == null) {
        break missingId;
      }

      id = R.id.tv_server_connection_error;
      TextView tvServerConnectionError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvServerConnectionError == null) {
        break missingId;
      }

      // rootView is cast again for the constructor's first parameter; it is the same object as
      // container.
      return new FragmentLoginMainBinding((ConstraintLayout) rootView, btnChangeServer,
          btnFirstSocialNetwork, btnLoginLl, btnOtherSocialNetwork, container, containerLoginError,
          containerServerLogin, etPrilavelId, ivLogo, logsLayout, pbWaitState, textServerHint,
          tvDisabledAuthorization, tvLoginError, tvServerConnectionError);
    }
    // For example, a layout lacking tv_login_error stops after twelve successful lookups and
    // reports a name of the form package:id/tv_login_error.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: "
            .concat(missingId));
    // Reached only if the reporter returns; callers must handle a null binding.
    return null;
  }
}
