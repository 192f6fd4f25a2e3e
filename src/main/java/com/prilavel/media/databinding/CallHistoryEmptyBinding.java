/*
 * Binds the call_history_empty layout, a LinearLayout root with one TextView, listEmptyView. bind
 * looks up that text by id and builds the binding around it and the root. When the text is absent,
 * bind reports the missing id's resource name and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class CallHistoryEmptyBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView listEmptyView;

  private CallHistoryEmptyBinding(LinearLayout rootView,
      TextView listEmptyView) {
    this.rootView = rootView;
    this.listEmptyView = listEmptyView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CallHistoryEmptyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CallHistoryEmptyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only gives layout parameters; addView attaches the view
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.call_history_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CallHistoryEmptyBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // With a single lookup, the only way out of this block other than the return is a missing
    // listEmptyView, so the report below always names it.
    missingId: {
      id = R.id.listEmptyView;
      TextView listEmptyView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listEmptyView == null) {
        break missingId;
      }

      return new CallHistoryEmptyBinding((LinearLayout) rootView, listEmptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
