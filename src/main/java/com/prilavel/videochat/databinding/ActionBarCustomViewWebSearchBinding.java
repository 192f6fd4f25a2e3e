/*
 * Binds the web-search action bar. The RelativeLayout root holds two required image buttons.
 * inflate builds the tree and calls bind, which takes the root directly and looks up each button
 * by id, storing all three in final fields. If either button is absent, its resource name is
 * reported instead of a binding being built.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActionBarCustomViewWebSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root layout itself, assigned by a cast in bind, so it is never looked up and never
   * missing.
   */
  @NonNull
  public final RelativeLayout abWebsearchRoot;

  @NonNull
  public final ImageButton btnActionSearch;

  @NonNull
  public final ImageButton btnBackAction;

  private ActionBarCustomViewWebSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout abWebsearchRoot, @NonNull ImageButton btnActionSearch,
      @NonNull ImageButton btnBackAction) {
    this.rootView = rootView;
    this.abWebsearchRoot = abWebsearchRoot;
    this.btnActionSearch = btnActionSearch;
    this.btnBackAction = btnBackAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarCustomViewWebSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarCustomViewWebSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only to derive layout params and does not attach. When
    // attachToParent is true the code attaches with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.action_bar_custom_view_web_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarCustomViewWebSearchBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    // btn_action_search is checked before btnBackAction, so when both are absent the search
    // button's id is the one reported.
    missingId: {
      // This cast requires a RelativeLayout root and runs before the button lookups, so any other
      // root type throws ClassCastException first.
      RelativeLayout abWebsearchRoot = (RelativeLayout) rootView;

      id = R.id.btn_action_search;
      ImageButton btnActionSearch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnActionSearch == null) {
        break missingId;
      }

      id = R.id.btnBackAction;
      ImageButton btnBackAction = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBackAction == null) {
        break missingId;
      }

      return new ActionBarCustomViewWebSearchBinding((RelativeLayout) rootView, abWebsearchRoot,
          btnActionSearch, btnBackAction);
    }
    // The failing id is turned into its package:id/name form and appended to the message given to
    // the reporter.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
