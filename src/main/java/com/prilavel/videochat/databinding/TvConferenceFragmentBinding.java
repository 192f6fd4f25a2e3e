/*
 * View binding for the TV conference fragment layout. bind resolves the rights message, the
 * recycler view and the title by ID, in that order, and wraps them with the root FrameLayout,
 * which is also exposed as the root field.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

public final class TvConferenceFragmentBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView insufficientRightsMessage;

  public final RecyclerView recyclerView;

  /**
   * Same FrameLayout that getRoot returns, taken from the root view rather than found by ID.
   */
  public final FrameLayout root;

  public final TextView title;

  private TvConferenceFragmentBinding(FrameLayout rootView,
      TextView insufficientRightsMessage, RecyclerView recyclerView,
      FrameLayout root, TextView title) {
    this.rootView = rootView;
    this.insufficientRightsMessage = insufficientRightsMessage;
    this.recyclerView = recyclerView;
    this.root = root;
    this.title = title;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TvConferenceFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvConferenceFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView is done separately, only when attachToParent is true, and
    // that case needs a non-null parent.
    View root = inflater.inflate(R.layout.tv_conference_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvConferenceFragmentBinding bind(View rootView) {
    // Left at the last ID tried, so a null lookup breaks out of the block and the message names
    // that view.
    int id;
    missingId: {
      id = R.id.insufficient_rights_message;
      TextView insufficientRightsMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (insufficientRightsMessage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Cast without a lookup, so a root of another type throws ClassCastException here rather
      // than the missing-view error.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TvConferenceFragmentBinding((FrameLayout) rootView, insufficientRightsMessage,
          recyclerView, root, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
