/*
 * Looks up the nine required child views of the login toolbar layout by id and exposes them as
 * final fields. inflate creates the layout and passes its root to bind. bind searches the root for
 * each id in a fixed order and builds the object only when every id is found. At the first id not
 * found, it reports that id's resource name and returns null instead.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final MaterialCardView btnChangeServer;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final ImageView ivChangeServer;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvServerId;

  @NonNull
  public final TextView tvTitle;

  private ToolbarLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull MaterialCardView btnChangeServer, @NonNull ImageView btnSettings,
      @NonNull ImageView ivChangeServer, @NonNull ImageView ivLogo, @NonNull LinearLayout llStatus,
      @NonNull ProgressBar progressBar, @NonNull TextView tvServerId, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnChangeServer = btnChangeServer;
    this.btnSettings = btnSettings;
    this.ivChangeServer = ivChangeServer;
    this.ivLogo = ivLogo;
    this.llStatus = llStatus;
    this.progressBar = progressBar;
    this.tvServerId = tvServerId;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent and never attaches, so the root has no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create matching layout params. Attaching is
    // done separately below, and when attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.toolbar_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it. At the
    // moment of the jump, id always holds the id being looked up.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChangeServer;
      MaterialCardView btnChangeServer = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      // For example, if btnBack is found but btnChangeServer is not, id is R.id.btnChangeServer at
      // the break, and that is the name reported.
      if (btnChangeServer == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageView btnSettings = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.ivChangeServer;
      ImageView ivChangeServer = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivChangeServer == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.llStatus;
      LinearLayout llStatus = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      // Lookups continue in declaration order. Each assignment to id comes before its lookup so
      // the reported name stays accurate.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvServerId;
      TextView tvServerId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvServerId == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here, so a layout whose root is another type would
      // throw rather than report.
      return new ToolbarLoginBinding((ConstraintLayout) rootView, btnBack, btnChangeServer,
          btnSettings, ivChangeServer, ivLogo, llStatus, progressBar, tvServerId, tvTitle);
    }
    // This point is reached only by a break, so id names the first missing view in lookup order,
    // and later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
