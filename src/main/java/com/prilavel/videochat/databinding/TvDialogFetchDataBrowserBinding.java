/*
 * Wraps one inflated tv_dialog_fetch_data_browser layout and exposes its RelativeLayout root
 * together with a ProgressBar, an ImageView, a FrameLayout and a WebView. inflate creates the tree
 * and passes its root to bind. bind looks up the four views by id, in order, and constructs the
 * binding only when every one of them is found.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvDialogFetchDataBrowserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbDialogBrowser;

  @NonNull
  public final ImageView startImage;

  @NonNull
  public final FrameLayout template;

  @NonNull
  public final WebView wvDialogBrowser;

  /**
   * Private; bind is the only caller, and it calls this only after all four lookups succeed.
   */
  private TvDialogFetchDataBrowserBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbDialogBrowser, @NonNull ImageView startImage,
      @NonNull FrameLayout template, @NonNull WebView wvDialogBrowser) {
    this.rootView = rootView;
    this.pbDialogBrowser = pbDialogBrowser;
    this.startImage = startImage;
    this.template = template;
    this.wvDialogBrowser = wvDialogBrowser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvDialogFetchDataBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvDialogFetchDataBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is returned, while the parent, if given, still supplies its
    // layout params.
    View root = inflater.inflate(R.layout.tv_dialog_fetch_data_browser, parent, false);
    // A null parent together with attachToParent true reaches addView on null, so callers that
    // attach must supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvDialogFetchDataBrowserBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup exits this block, and id then identifies the view that was not found.
    missingId: {
      id = R.id.pb_dialog_browser;
      ProgressBar pbDialogBrowser = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbDialogBrowser == null) {
        break missingId;
      }

      id = R.id.start_image;
      ImageView startImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (startImage == null) {
        break missingId;
      }

      id = R.id.template;
      FrameLayout template = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (template == null) {
        break missingId;
      }

      id = R.id.wv_dialog_browser;
      // The WebView is looked up like the other children; a WebView subclass declared with this id
      // also passes the cast.
      WebView wvDialogBrowser = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (wvDialogBrowser == null) {
        break missingId;
      }

      // Requires the layout's root to be a RelativeLayout; a different root type makes this cast
      // throw ClassCastException.
      return new TvDialogFetchDataBrowserBinding((RelativeLayout) rootView, pbDialogBrowser,
          startImage, template, wvDialogBrowser);
    }
    // Example: if pb_dialog_browser is found but start_image is not, id is R.id.start_image, and
    // the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Reached only if the report call returns normally, in which case bind yields null.
    return null;
  }
}
