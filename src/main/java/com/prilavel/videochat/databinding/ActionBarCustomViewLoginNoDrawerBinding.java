/*
 * Binds the login action-bar layout that has no drawer. inflate creates the view tree and passes
 * its root to bind, which fetches four required children by id and keeps them, along with the
 * root, in final fields. When a child is missing, binding stops at that child and its resource
 * name is sent to the error reporter.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActionBarCustomViewLoginNoDrawerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This holds the root view itself, taken by a cast in bind rather than found by id, so it is
   * always present once binding succeeds.
   */
  @NonNull
  public final RelativeLayout abCustomViewRoot;

  @NonNull
  public final LinearLayout layoutServerInfo;

  @NonNull
  public final TextView loginBarHeader;

  @NonNull
  public final TextView loginBarTitle;

  @NonNull
  public final ProgressBar prBarWaitState;

  private ActionBarCustomViewLoginNoDrawerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout abCustomViewRoot, @NonNull LinearLayout layoutServerInfo,
      @NonNull TextView loginBarHeader, @NonNull TextView loginBarTitle,
      @NonNull ProgressBar prBarWaitState) {
    this.rootView = rootView;
    this.abCustomViewRoot = abCustomViewRoot;
    this.layoutServerInfo = layoutServerInfo;
    this.loginBarHeader = loginBarHeader;
    this.loginBarTitle = loginBarTitle;
    this.prBarWaitState = prBarWaitState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarCustomViewLoginNoDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarCustomViewLoginNoDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater, whose attach flag is false. The parent only
    // supplies layout params, and the explicit addView attaches the tree, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.action_bar_custom_view_login_no_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarCustomViewLoginNoDrawerBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    // Lookups run in the order layoutServerInfo, login_bar_header, login_bar_title,
    // pr_bar_wait_state, and the first null result stops them. If both the header and the progress
    // bar are missing, only login_bar_header is reported.
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any id is
      // checked.
      RelativeLayout abCustomViewRoot = (RelativeLayout) rootView;

      id = R.id.layoutServerInfo;
      LinearLayout layoutServerInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutServerInfo == null) {
        break missingId;
      }

      id = R.id.login_bar_header;
      TextView loginBarHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginBarHeader == null) {
        break missingId;
      }

      id = R.id.login_bar_title;
      TextView loginBarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginBarTitle == null) {
        break missingId;
      }

      id = R.id.pr_bar_wait_state;
      ProgressBar prBarWaitState = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (prBarWaitState == null) {
        break missingId;
      }

      return new ActionBarCustomViewLoginNoDrawerBinding((RelativeLayout) rootView, abCustomViewRoot,
          layoutServerInfo, loginBarHeader, loginBarTitle, prBarWaitState);
    }
    // The id left in "id" is turned into its full resource name, giving a message such as Missing
    // required view with ID: com.prilavel.videochat:id/pr_bar_wait_state.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
