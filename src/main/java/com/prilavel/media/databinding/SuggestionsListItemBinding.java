/*
 * Holds typed references to the views of the suggestions_list_item layout: a FrameLayout root and
 * one TextView found by ID. Both inflate overloads build the view tree and pass it to bind, which
 * does the casts and the ID lookup and then creates the instance. Callers may instead call bind
 * directly on a tree they inflated themselves.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SuggestionsListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a child view: bind stores the root here too, so container and getRoot() return the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView text;

  private SuggestionsListItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull TextView text) {
    this.rootView = rootView;
    this.container = container;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false and attaching is done by hand below, so bind gets the inflated root rather than
    // the parent.
    View root = inflater.inflate(R.layout.suggestions_list_item, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionsListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException and
      // is never reported as a missing ID.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SuggestionsListItemBinding((FrameLayout) rootView, container, text);
    }
    // Reached only through the break, when id still holds R.id.text.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingId("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
