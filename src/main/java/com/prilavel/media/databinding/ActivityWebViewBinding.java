/*
 * Gives typed access to the web view screen's layout: a progress bar, a shadow frame, an appcompat
 * Toolbar and a WebView under a RelativeLayout root. Callers inflate through either overload,
 * which ends in bind, or call bind on an existing tree; bind returns a binding only when all four
 * children are present.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActivityWebViewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ProgressBar pbDialogBrowser;

  public final FrameLayout shadow;

  public final Toolbar toolbarWebActivity;

  public final WebView wvWebActivity;

  private ActivityWebViewBinding(RelativeLayout rootView,
      ProgressBar pbDialogBrowser, FrameLayout shadow,
      Toolbar toolbarWebActivity, WebView wvWebActivity) {
    this.rootView = rootView;
    this.pbDialogBrowser = pbDialogBrowser;
    this.shadow = shadow;
    this.toolbarWebActivity = toolbarWebActivity;
    this.wvWebActivity = wvWebActivity;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
    // This overload passes a null parent and false, so the root gets no parent-derived layout
    // params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  public static ActivityWebViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWebViewBinding bind(View rootView) {
    int id;
    // Lookups follow the order pb_dialog_browser, shadow, toolbar_web_activity, wv_web_activity;
    // the first null stops the chain and id then holds that view's id, so a missing web view is
    // reported as the resource name of R.id.wv_web_activity.
    missingId: {
      id = R.id.pb_dialog_browser;
      ProgressBar pbDialogBrowser = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbDialogBrowser == null) {
        break missingId;
      }

      id = R.id.shadow;
      FrameLayout shadow = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.toolbar_web_activity;
      // A view with this id that is not an androidx Toolbar, such as the platform
      // android.widget.Toolbar, makes the cast throw ClassCastException.
      Toolbar toolbarWebActivity = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarWebActivity == null) {
        break missingId;
      }

      id = R.id.wv_web_activity;
      WebView wvWebActivity = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (wvWebActivity == null) {
        break missingId;
      }

      return new ActivityWebViewBinding((RelativeLayout) rootView, pbDialogBrowser, shadow,
          toolbarWebActivity, wvWebActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
