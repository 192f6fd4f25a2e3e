/*
 * Binds a layout with a LinearLayout root and eight children: LinearLayout, RelativeLayout and
 * FrameLayout containers, an image, a progress bar and two text views. inflate creates the root
 * unattached and adds it to the parent only on request; bind then looks up the eight children in a
 * fixed sequence. Construction needs all eight. The first absent child stops the search, and its
 * resource name is reported before bind returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSocialLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, not Button, because bind casts the view found under this id to
   * LinearLayout; btnOtherSocialNw is likewise a RelativeLayout.
   */
  @NonNull
  public final LinearLayout btnFirstSocialNw;

  @NonNull
  public final RelativeLayout btnOtherSocialNw;

  @NonNull
  public final RelativeLayout buttonSocial;

  /**
   * buttonSocial and buttonSocialWrapper are each looked up from the root, so bind does not check
   * whether one is nested inside the other.
   */
  @NonNull
  public final FrameLayout buttonSocialWrapper;

  @NonNull
  public final ImageView ivImageSocialNw;

  @NonNull
  public final ProgressBar prBarWaitState;

  @NonNull
  public final TextView textOther;

  @NonNull
  public final TextView tvLoginWith;

  private FragmentSocialLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnFirstSocialNw, @NonNull RelativeLayout btnOtherSocialNw,
      @NonNull RelativeLayout buttonSocial, @NonNull FrameLayout buttonSocialWrapper,
      @NonNull ImageView ivImageSocialNw, @NonNull ProgressBar prBarWaitState,
      @NonNull TextView textOther, @NonNull TextView tvLoginWith) {
    this.rootView = rootView;
    this.btnFirstSocialNw = btnFirstSocialNw;
    this.btnOtherSocialNw = btnOtherSocialNw;
    this.buttonSocial = buttonSocial;
    this.buttonSocialWrapper = buttonSocialWrapper;
    this.ivImageSocialNw = ivImageSocialNw;
    this.prBarWaitState = prBarWaitState;
    this.textOther = textOther;
    this.tvLoginWith = tvLoginWith;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSocialLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSocialLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only gives layout params to the inflated root. With attachToParent true, addView is
    // called on parent, so it must be non-null.
    View root = inflater.inflate(R.layout.fragment_social_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSocialLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_first_social_nw;
      LinearLayout btnFirstSocialNw = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnFirstSocialNw == null) {
        break missingId;
      }

      id = R.id.btn_other_social_nw;
      RelativeLayout btnOtherSocialNw = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnOtherSocialNw == null) {
        break missingId;
      }

      id = R.id.buttonSocial;
      RelativeLayout buttonSocial = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonSocial == null) {
        break missingId;
      }

      id = R.id.buttonSocialWrapper;
      // A view with this id that is not a FrameLayout throws ClassCastException instead of being
      // treated as missing.
      FrameLayout buttonSocialWrapper = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonSocialWrapper == null) {
        break missingId;
      }

      id = R.id.iv_image_social_nw;
      ImageView ivImageSocialNw = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImageSocialNw == null) {
        break missingId;
      }

      id = R.id.pr_bar_wait_state;
      ProgressBar prBarWaitState = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (prBarWaitState == null) {
        break missingId;
      }

      id = R.id.textOther;
      TextView textOther = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textOther == null) {
        break missingId;
      }

      id = R.id.tv_login_with;
      TextView tvLoginWith = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoginWith == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only now, after all eight lookups succeed, and the
      // children are passed in field declaration order.
      return new FragmentSocialLoginBinding((LinearLayout) rootView, btnFirstSocialNw,
          btnOtherSocialNw, buttonSocial, buttonSocialWrapper, ivImageSocialNw, prBarWaitState,
          textOther, tvLoginWith);
    }
    // Example: if every lookup through textOther succeeds but tv_login_with is absent, id is
    // R.id.tv_login_with, and the message ends with its id/tv_login_with name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
