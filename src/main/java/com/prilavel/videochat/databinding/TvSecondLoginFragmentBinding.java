/*
 * Binds the tv_second_login_fragment layout, a LinearLayout root holding a login form. The form
 * has an email TCTextField, a MaterialButton, an error area with its text, a grid of further
 * buttons, an arrow image, a container and a text label. inflate creates the tree and passes its
 * root to bind, which looks up eight descendants in a fixed order. The first absent id is reported
 * by resource name, while a view present under the wrong class throws ClassCastException.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextField;
import com.vc.gui.views.ExpandableHeightGridView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class TvSecondLoginFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final MaterialButton btnLoginLl;

  @NonNull
  public final FrameLayout errorMessageContainer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TCTextField etEmail;

  @NonNull
  public final ExpandableHeightGridView gvOtherSocialButtons;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final TextView text;

  private TvSecondLoginFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull MaterialButton btnLoginLl, @NonNull FrameLayout errorMessageContainer,
      @NonNull TextView errorText, @NonNull TCTextField etEmail,
      @NonNull ExpandableHeightGridView gvOtherSocialButtons,
      @NonNull LinearLayout loginContainer, @NonNull TextView text) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.btnLoginLl = btnLoginLl;
    this.errorMessageContainer = errorMessageContainer;
    this.errorText = errorText;
    this.etEmail = etEmail;
    this.gvOtherSocialButtons = gvOtherSocialButtons;
    this.loginContainer = loginContainer;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvSecondLoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvSecondLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false yields the layout root, which bind requires; the later
    // addView attaches that root when asked.
    View root = inflater.inflate(R.layout.tv_second_login_fragment, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvSecondLoginFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup, and it is the only state the failure path after the
      // block reads.
      id = R.id.arrow;
      ImageView arrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.btn_login_ll;
      MaterialButton btnLoginLl = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnLoginLl == null) {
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

      id = R.id.et_email;
      // The cast requires the view with id et_email to be a TCTextField or a subclass of it.
      TCTextField etEmail = (TCTextField) ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.gv_other_social_buttons;
      ExpandableHeightGridView gvOtherSocialButtons =
          (ExpandableHeightGridView) ViewBindings.findChildViewById(rootView, id);
      if (gvOtherSocialButtons == null) {
        break missingId;
      }

      // Found by id among the descendants rather than cast from the root, so loginContainer is a
      // view inside the tree, not rootView itself.
      id = R.id.login_container;
      LinearLayout loginContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all eight lookups succeed.
      return new TvSecondLoginFragmentBinding((LinearLayout) rootView, arrow, btnLoginLl,
          errorMessageContainer, errorText, etEmail, gvOtherSocialButtons, loginContainer, text);
    }
    // For example, with et_email absent the break fires at that step and the reported name ends in
    // id/et_email, even if later views are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
