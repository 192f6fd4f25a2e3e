/*
 * Holds typed references to the views of the register activity layout: a progress bar, a shadow
 * frame, a toolbar and a web view, all under a RelativeLayout root. Callers either inflate the
 * layout through one of the inflate overloads, which end in bind, or call bind directly on an
 * already inflated view. bind looks each child up by id and builds the object only when all four
 * are present; otherwise it reports the first missing id and returns null.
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

public final class ActivityRegisterBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ProgressBar pbRegisterEnterRegisterInfo;

  public final FrameLayout shadow;

  public final Toolbar toolbarRegister;

  public final WebView wvRegisterEnterRegisterInfo;

  private ActivityRegisterBinding(RelativeLayout rootView,
      ProgressBar pbRegisterEnterRegisterInfo, FrameLayout shadow,
      Toolbar toolbarRegister, WebView wvRegisterEnterRegisterInfo) {
    this.rootView = rootView;
    this.pbRegisterEnterRegisterInfo = pbRegisterEnterRegisterInfo;
    this.shadow = shadow;
    this.toolbarRegister = toolbarRegister;
    this.wvRegisterEnterRegisterInfo = wvRegisterEnterRegisterInfo;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRegisterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root; false keeps
    // it detached, so attaching happens only in the step below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRegisterBinding bind(View rootView) {
    int id;
    // The labelled block lets any failed lookup jump past the constructor; id keeps the last id
    // tried, so the report names the first missing view, e.g. a missing shadow yields a resource
    // name of the form package:id/shadow.
    missingId: {
      id = R.id.pb_register_enter_register_info;
      ProgressBar pbRegisterEnterRegisterInfo = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbRegisterEnterRegisterInfo == null) {
        break missingId;
      }

      id = R.id.shadow;
      FrameLayout shadow = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.toolbar_register;
      Toolbar toolbarRegister = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarRegister == null) {
        break missingId;
      }

      id = R.id.wv_register_enter_register_info;
      WebView wvRegisterEnterRegisterInfo = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (wvRegisterEnterRegisterInfo == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((RelativeLayout) rootView, pbRegisterEnterRegisterInfo,
          shadow, toolbarRegister, wvRegisterEnterRegisterInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
