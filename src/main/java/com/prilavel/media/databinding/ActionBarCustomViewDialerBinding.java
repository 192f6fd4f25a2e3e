/*
 * Binds the action_bar_custom_view_dialer layout to typed fields: a LinearLayout of action
 * buttons, two ImageView buttons and an EditText, all under a RelativeLayout root. inflate builds
 * the views and hands the root to bind. bind finds the four children by id in order and returns
 * the binding only when every one exists, or reports the first missing id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActionBarCustomViewDialerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionButtonsView;

  @NonNull
  public final ImageView btnDeleteSymbol;

  @NonNull
  public final ImageView btnVoiceSearch;

  @NonNull
  public final EditText callNumberText;

  private ActionBarCustomViewDialerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionButtonsView, @NonNull ImageView btnDeleteSymbol,
      @NonNull ImageView btnVoiceSearch, @NonNull EditText callNumberText) {
    this.rootView = rootView;
    this.actionButtonsView = actionButtonsView;
    this.btnDeleteSymbol = btnDeleteSymbol;
    this.btnVoiceSearch = btnVoiceSearch;
    this.callNumberText = callNumberText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarCustomViewDialerBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as the three-argument form with no parent and attaching off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarCustomViewDialerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so root is always the layout root that bind expects; when
    // attachToParent is true the root is added to parent here, which then must not be null.
    View root = inflater.inflate(R.layout.action_bar_custom_view_dialer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarCustomViewDialerBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error report below.
    int id;
    // The block is labeled so any failed lookup can jump past the return to the report; id records
    // which search was running.
    missingId: {
      id = R.id.actionButtonsView;
      LinearLayout actionButtonsView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsView == null) {
        break missingId;
      }

      id = R.id.btnDeleteSymbol;
      ImageView btnDeleteSymbol = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteSymbol == null) {
        break missingId;
      }

      id = R.id.btnVoiceSearch;
      ImageView btnVoiceSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceSearch == null) {
        break missingId;
      }

      id = R.id.callNumberText;
      EditText callNumberText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (callNumberText == null) {
        break missingId;
      }

      return new ActionBarCustomViewDialerBinding((RelativeLayout) rootView, actionButtonsView,
          btnDeleteSymbol, btnVoiceSearch, callNumberText);
    }
    // For example, a layout lacking callNumberText passes the first three checks, and the report
    // names callNumberText's resource.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
