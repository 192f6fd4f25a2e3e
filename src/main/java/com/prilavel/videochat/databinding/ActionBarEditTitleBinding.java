/*
 * Binds the editable action-bar title: a LinearLayout root holding one required EditText. inflate
 * builds the tree and hands its root to bind, which finds the editor by id and reports its
 * resource name when it is absent.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActionBarEditTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText actionBarEditor;

  private ActionBarEditTitleBinding(@NonNull LinearLayout rootView,
      @NonNull EditText actionBarEditor) {
    this.rootView = rootView;
    this.actionBarEditor = actionBarEditor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarEditTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarEditTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent, but attaching is left to the addView below. That step
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.action_bar_edit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarEditTitleBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.actionBarEditor;
      // The editor is searched for among the root's descendants, not on the root itself.
      EditText actionBarEditor = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (actionBarEditor == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the editor is found, so a root of another type
      // fails here with a ClassCastException.
      return new ActionBarEditTitleBinding((LinearLayout) rootView, actionBarEditor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
