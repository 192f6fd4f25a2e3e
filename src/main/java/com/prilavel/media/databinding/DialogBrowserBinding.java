/*
 * Binds the dialog_browser layout, a RelativeLayout root holding a ProgressBar and a WebView, to
 * typed fields. inflate builds the tree detached and optionally adds it to a parent. bind then
 * requires both views and returns null after reporting whichever one is missing first.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogBrowserBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ProgressBar pbDialogBrowser;

  public final WebView wvDialogBrowser;

  private DialogBrowserBinding(RelativeLayout rootView,
      ProgressBar pbDialogBrowser, WebView wvDialogBrowser) {
    this.rootView = rootView;
    this.pbDialogBrowser = pbDialogBrowser;
    this.wvDialogBrowser = wvDialogBrowser;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogBrowserBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is added with parent.addView
   * after inflation.
   */
  public static DialogBrowserBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogBrowserBinding bind(View rootView) {
    // id keeps the last looked-up view ID for the error message.
    int id;
    missingId: {
      id = R.id.pb_dialog_browser;
      ProgressBar pbDialogBrowser = ViewBindings.findChildViewById(rootView, id);
      if (pbDialogBrowser == null) {
        break missingId;
      }

      id = R.id.wv_dialog_browser;
      WebView wvDialogBrowser = ViewBindings.findChildViewById(rootView, id);
      if (wvDialogBrowser == null) {
        break missingId;
      }

      // The progress bar is checked first, so if both IDs are absent only pb_dialog_browser is
      // reported. A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new DialogBrowserBinding((RelativeLayout) rootView, pbDialogBrowser, wvDialogBrowser);
    }
    BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
