/*
 * Binds a sign-in page layout: a LinearLayout root holding a loading container, two progress bars
 * and a WebView. inflate creates the root unattached, adds it to the parent only on request, and
 * then bind finds the four children by id in order. A binding is built only when all four exist;
 * otherwise the first missing id is reported and null is returned.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSocialAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout pageLoading;

  @NonNull
  public final ProgressBar pbBrowser;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final WebView webView;

  private FragmentSocialAuthBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pageLoading, @NonNull ProgressBar pbBrowser,
      @NonNull ProgressBar progress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.pageLoading = pageLoading;
    this.pbBrowser = pbBrowser;
    this.progress = progress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSocialAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSocialAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only provides layout params. When attachToParent is true, parent must not be
    // null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_social_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSocialAuthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.pageLoading;
      LinearLayout pageLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (pageLoading == null) {
        break missingId;
      }

      id = R.id.pbBrowser;
      ProgressBar pbBrowser = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbBrowser == null) {
        break missingId;
      }

      id = R.id.progress;
      // pbBrowser and progress are both ProgressBar, so they are told apart only by id; swapping
      // the ids in the layout would silently swap the two fields.
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all four children have been found.
      return new FragmentSocialAuthBinding((LinearLayout) rootView, pageLoading, pbBrowser, progress,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // When this line is reached, id names the child that failed, for example R.id.webView when the
    // first three lookups succeeded.
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
