/*
 * Binds the update layout, a RelativeLayout root holding the update text view, so callers can
 * reach it without their own id lookups.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActivityUpdateBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Non-null whenever the binding exists, since bind returns null rather than constructing with a
   * missing view.
   */
  public final TextView tvUpdateText;

  private ActivityUpdateBinding(RelativeLayout rootView,
      TextView tvUpdateText) {
    this.rootView = rootView;
    this.tvUpdateText = tvUpdateText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityUpdateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityUpdateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it is attached below only on request.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUpdateBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_update_text;
      TextView tvUpdateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateText == null) {
        break missingId;
      }

      return new ActivityUpdateBinding((RelativeLayout) rootView, tvUpdateText);
    }
    // Only reached after the lookup fails; the binding is not built and callers get null, so they
    // must check before using tvUpdateText.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
