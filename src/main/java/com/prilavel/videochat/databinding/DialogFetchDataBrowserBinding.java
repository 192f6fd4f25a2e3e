/*
 * View binding for dialog_fetch_data_browser: it inflates the layout and looks up two progress
 * bars, the template layout and the web view under the root. All four are required. bind returns a
 * binding only when each lookup succeeds; otherwise it reports the missing view's resource name.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogFetchDataBrowserBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ProgressBar pbDialogBrowser;

  public final ProgressBar prBarWaitState;

  public final RelativeLayout template;

  public final WebView wvDialogBrowser;

  private DialogFetchDataBrowserBinding(RelativeLayout rootView,
      ProgressBar pbDialogBrowser, ProgressBar prBarWaitState,
      RelativeLayout template, WebView wvDialogBrowser) {
    this.rootView = rootView;
    this.pbDialogBrowser = pbDialogBrowser;
    this.prBarWaitState = prBarWaitState;
    this.template = template;
    this.wvDialogBrowser = wvDialogBrowser;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogFetchDataBrowserBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogFetchDataBrowserBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    int resId = R.layout.dialog_fetch_data_browser;
    // Inflated detached so parent layout parameters apply; it is added to parent afterwards only
    // if attachToParent is true.
    View root = inflater.inflate(resId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFetchDataBrowserBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so a break out of this block leaves it holding the id of
    // the first view not found.
    missingId: {
      id = R.id.pb_dialog_browser;
      ProgressBar pbDialogBrowser = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbDialogBrowser == null) {
        break missingId;
      }

      id = R.id.pr_bar_wait_state;
      ProgressBar prBarWaitState = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (prBarWaitState == null) {
        break missingId;
      }

      id = R.id.template;
      RelativeLayout template = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (template == null) {
        break missingId;
      }

      id = R.id.wv_dialog_browser;
      WebView wvDialogBrowser = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (wvDialogBrowser == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's root view must be one.
      return new DialogFetchDataBrowserBinding((RelativeLayout) rootView, pbDialogBrowser,
          prBarWaitState, template, wvDialogBrowser);
    }
    // Turns the failing id into its full resource name for the error message, so a missing web
    // view is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.throwNullPointerException("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
