/*
 * Gives typed access to the fragment_welcome layout: inflate builds the layout and bind resolves
 * its children into final fields. Five children are required and checked in order. The first one
 * missing is reported by resource name, and bind returns null. btnContainer is looked up without
 * setting id or checking for null, so its absence leaves the field null but never fails the bind.
 * Code that uses btnContainer must null-check it.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.login.presentation.views.TextProgressButton;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextProgressButton btnConnectConference;

  /**
   * Null when the inflated layout lacks a btnContainer view. Every other view field is non-null
   * whenever a binding is returned.
   */
  @Nullable
  public final LinearLayout btnContainer;

  @NonNull
  public final TextProgressButton btnLogin;

  @NonNull
  public final TextProgressButton btnQrScanner;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvWelcome;

  private FragmentWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextProgressButton btnConnectConference, @Nullable LinearLayout btnContainer,
      @NonNull TextProgressButton btnLogin, @NonNull TextProgressButton btnQrScanner,
      @NonNull ImageView ivLogo, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.btnConnectConference = btnConnectConference;
    this.btnContainer = btnContainer;
    this.btnLogin = btnLogin;
    this.btnQrScanner = btnQrScanner;
    this.ivLogo = ivLogo;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation. Passing true with a null parent makes
    // parent.addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error path below can name it.
    int id;
    missingId: {
      id = R.id.btnConnectConference;
      TextProgressButton btnConnectConference = (TextProgressButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConnectConference == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      LinearLayout btnContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnContainer);

      // id moves straight from btnConnectConference to btnLogin, so btnContainer can never be the
      // ID reported below.
      id = R.id.btnLogin;
      TextProgressButton btnLogin = (TextProgressButton) ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnQrScanner;
      TextProgressButton btnQrScanner = (TextProgressButton) ViewBindings.findChildViewById(rootView, id);
      if (btnQrScanner == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvWelcome;
      TextView tvWelcome = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so rootView must be the fragment_welcome root.
      // btnContainer may be null at this point.
      return new FragmentWelcomeBinding((ConstraintLayout) rootView, btnConnectConference,
          btnContainer, btnLogin, btnQrScanner, ivLogo, tvWelcome);
    }
    // For example, if ivLogo is missing, the message ends in ":id/ivLogo", because getResourceName
    // returns the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
