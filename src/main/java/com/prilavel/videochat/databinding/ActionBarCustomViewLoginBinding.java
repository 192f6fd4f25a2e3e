/*
 * Wraps the login action-bar layout. inflate builds the view tree and hands its root to bind,
 * which looks up five required children by id and stores them in final fields, together with the
 * root itself. Callers reach those views through the fields and attach the tree through getRoot.
 * If a required child is absent, bind builds no binding and reports the missing id's resource name
 * instead.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActionBarCustomViewLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView. bind assigns it by casting the root rather than by a
   * lookup, so it can never be the view reported missing.
   */
  @NonNull
  public final RelativeLayout abCustomViewRoot;

  @NonNull
  public final RelativeLayout drawer;

  @NonNull
  public final LinearLayout layoutServerInfo;

  @NonNull
  public final TextView loginBarHeader;

  @NonNull
  public final TextView loginBarSubtitle;

  @NonNull
  public final TextView loginBarTitle;

  private ActionBarCustomViewLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout abCustomViewRoot, @NonNull RelativeLayout drawer,
      @NonNull LinearLayout layoutServerInfo, @NonNull TextView loginBarHeader,
      @NonNull TextView loginBarSubtitle, @NonNull TextView loginBarTitle) {
    this.rootView = rootView;
    this.abCustomViewRoot = abCustomViewRoot;
    this.drawer = drawer;
    this.layoutServerInfo = layoutServerInfo;
    this.loginBarHeader = loginBarHeader;
    this.loginBarSubtitle = loginBarSubtitle;
    this.loginBarTitle = loginBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarCustomViewLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarCustomViewLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that fit it. Attaching
    // happens separately below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.action_bar_custom_view_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarCustomViewLoginBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    // Children are checked in a fixed order, and the first absent one ends the search. If both
    // drawer and login_bar_title are missing, only drawer is reported.
    missingId: {
      // The root must itself be a RelativeLayout. Any other root type fails here with a
      // ClassCastException before any child lookup.
      RelativeLayout abCustomViewRoot = (RelativeLayout) rootView;

      id = R.id.drawer;
      RelativeLayout drawer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (drawer == null) {
        break missingId;
      }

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

      id = R.id.login_bar_subtitle;
      TextView loginBarSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginBarSubtitle == null) {
        break missingId;
      }

      id = R.id.login_bar_title;
      TextView loginBarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginBarTitle == null) {
        break missingId;
      }

      return new ActionBarCustomViewLoginBinding((RelativeLayout) rootView, abCustomViewRoot,
          drawer, layoutServerInfo, loginBarHeader, loginBarSubtitle, loginBarTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, such as
    // com.prilavel.videochat:id/drawer, which becomes the end of the report message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
