/*
 * Binds the popup_text_selection_action layout by direct lookup of its copy, quote and select-all
 * text views. inflate creates the tree, optionally adds it to a parent, and passes it to bind.
 * bind searches for the three ids in order and builds the binding only when all three are found.
 * Otherwise it reports the first missing id by resource name and returns null. The root view must
 * be a LinearLayout.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PopupTextSelectionActionBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final TextView actionCopy;

  public final TextView actionQuote;

  public final TextView actionSelectAll;

  private PopupTextSelectionActionBinding(LinearLayout rootView,
      TextView actionCopy, TextView actionQuote,
      TextView actionSelectAll) {
    this.rootView = rootView;
    this.actionCopy = actionCopy;
    this.actionQuote = actionQuote;
    this.actionSelectAll = actionSelectAll;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PopupTextSelectionActionBinding inflate(LayoutInflater inflater) {
    // A null parent with false gives a detached view without parent layout params.
    return inflate(inflater, null, false);
  }

  public static PopupTextSelectionActionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView lets the parent supply layout params while
    // still passing the inflated root, not the parent, to bind.
    View root = inflater.inflate(R.layout.popup_text_selection_action, parent, false);
    if (attachToParent) {
      // A null parent combined with true for attachToParent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupTextSelectionActionBinding bind(View rootView) {
    // id tracks the lookup in progress, so after a break it identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.action_copy;
      // The search covers rootView's descendants and excludes rootView itself.
      TextView actionCopy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionCopy == null) {
        break missingId;
      }

      id = R.id.action_quote;
      TextView actionQuote = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionQuote == null) {
        break missingId;
      }

      id = R.id.action_select_all;
      TextView actionSelectAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionSelectAll == null) {
        break missingId;
      }

      return new PopupTextSelectionActionBinding((LinearLayout) rootView, actionCopy, actionQuote,
          actionSelectAll);
    }
    // Example: if action_quote is absent, id still holds R.id.action_quote, that id's resource
    // name goes into the message, and action_select_all is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // A missing view leads to null rather than a binding, so callers must check the result.
    return null;
  }
}
