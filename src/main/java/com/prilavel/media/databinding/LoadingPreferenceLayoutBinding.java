/*
 * Wraps an inflated loading layout, keeping its root, a title text view and a progress bar so
 * callers reach them without repeated lookups. inflate creates the view tree from the layout
 * resource and passes it to bind. bind looks up each child by ID and either builds the holder or
 * reports the missing ID and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class LoadingPreferenceLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the passed view to RelativeLayout, so a root of another
   * type throws ClassCastException there.
   */
  private final RelativeLayout rootView;

  public final TextView loadingTitle;

  public final ProgressBar progressBar;

  private LoadingPreferenceLayoutBinding(RelativeLayout rootView,
      TextView loadingTitle, ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadingTitle = loadingTitle;
    this.progressBar = progressBar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LoadingPreferenceLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoadingPreferenceLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater can use it for layout params
    // without adding the view. Attaching is done explicitly below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.loading_preference_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingPreferenceLayoutBinding bind(View rootView) {
    int id;
    // A break leaves this labeled block as soon as a lookup returns null, and id then still holds
    // the ID that failed. For example, if only the progress bar is absent, id is R.id.progress_bar
    // at the break.
    missingId: {
      id = R.id.loading_title;
      TextView loadingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new LoadingPreferenceLayoutBinding((RelativeLayout) rootView, loadingTitle,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    // Once a missing view has been reported, callers get null instead of a binding.
    return null;
  }
}
