/*
 * Binds the action_bar_custom_view_chat layout to typed fields: an AvatarView, subtitle and title
 * TextViews and a StatusView under a RelativeLayout root. inflate builds the views and passes the
 * root to bind. bind finds each child by id and returns a binding only when all four exist;
 * otherwise it reports the first missing id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.StatusView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActionBarCustomViewChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Custom view type from com.vc.gui.views; the cast in bind fails if the view with this id is of
   * another type.
   */
  @NonNull
  public final AvatarView actionBarIcon;

  @NonNull
  public final TextView actionBarSubTitle;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final StatusView ivStatusView;

  private ActionBarCustomViewChatBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarView actionBarIcon, @NonNull TextView actionBarSubTitle,
      @NonNull TextView actionBarTitle, @NonNull StatusView ivStatusView) {
    this.rootView = rootView;
    this.actionBarIcon = actionBarIcon;
    this.actionBarSubTitle = actionBarSubTitle;
    this.actionBarTitle = actionBarTitle;
    this.ivStatusView = ivStatusView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarCustomViewChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout params are not built from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarCustomViewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, so it returns the layout root itself; attaching happens
    // below only when requested, and bind then runs on that root either way.
    View root = inflater.inflate(R.layout.action_bar_custom_view_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarCustomViewChatBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error report below.
    int id;
    // Search order is actionBarIcon, actionBarSubTitle, actionBarTitle, iv_status_view; id is
    // updated before each search so the report below names the one that failed.
    missingId: {
      id = R.id.actionBarIcon;
      AvatarView actionBarIcon = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (actionBarIcon == null) {
        break missingId;
      }

      id = R.id.actionBarSubTitle;
      TextView actionBarSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionBarSubTitle == null) {
        break missingId;
      }

      id = R.id.actionBarTitle;
      TextView actionBarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.iv_status_view;
      StatusView ivStatusView = (StatusView) ViewBindings.findChildViewById(rootView, id);
      if (ivStatusView == null) {
        break missingId;
      }

      return new ActionBarCustomViewChatBinding((RelativeLayout) rootView, actionBarIcon,
          actionBarSubTitle, actionBarTitle, ivStatusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
