/*
 * Typed holder for the chat_update_item layout, a ConstraintLayout root holding a progress bar and
 * a text view. inflate creates the tree and bind resolves both children, reporting the first
 * missing id and returning null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatUpdateItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ProgressBar progressBar;

  public final TextView textView;

  /**
   * Same object as rootView, exposed under the layout's own id.
   */
  public final ConstraintLayout updateItemRoot;

  private ChatUpdateItemBinding(ConstraintLayout rootView,
      ProgressBar progressBar, TextView textView,
      ConstraintLayout updateItemRoot) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.textView = textView;
    this.updateItemRoot = updateItemRoot;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChatUpdateItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatUpdateItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null when attachToParent is true,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.chat_update_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatUpdateItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // No lookup is needed, since the root itself carries this id; only the cast can fail.
      ConstraintLayout updateItemRoot = (ConstraintLayout) rootView;

      return new ChatUpdateItemBinding((ConstraintLayout) rootView, progressBar, textView,
          updateItemRoot);
    }
    // id still holds the child whose lookup failed, so its name goes into the report before null
    // is returned.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
