/*
 * Binds the pull_to_refresh_header layout, a progress bar and a text view inside a RelativeLayout,
 * to public fields. Both inflate overloads produce the view tree and pass it to bind. bind needs
 * both children to be present and otherwise reports the first missing one and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class PullToRefreshHeaderBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ProgressBar pullToRefreshProgress;

  public final TextView pullToRefreshText;

  private PullToRefreshHeaderBinding(RelativeLayout rootView,
      ProgressBar pullToRefreshProgress, TextView pullToRefreshText) {
    this.rootView = rootView;
    this.pullToRefreshProgress = pullToRefreshProgress;
    this.pullToRefreshText = pullToRefreshText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PullToRefreshHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, so the root is added here only when attachToParent is
   * true, and a non-null parent is then required.
   */
  public static PullToRefreshHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pull_to_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PullToRefreshHeaderBinding bind(View rootView) {
    int id;
    // If pull_to_refresh_progress is absent, id keeps that ID and the text lookup is skipped, so
    // the report names the progress bar.
    missingId: {
      id = R.id.pull_to_refresh_progress;
      ProgressBar pullToRefreshProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshProgress == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh_text;
      TextView pullToRefreshText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after both lookups succeed, so a root of
      // another type fails with ClassCastException at this point rather than earlier.
      return new PullToRefreshHeaderBinding((RelativeLayout) rootView, pullToRefreshProgress,
          pullToRefreshText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
