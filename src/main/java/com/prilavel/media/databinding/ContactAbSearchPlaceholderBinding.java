/*
 * Wraps the contact_ab_search_placeholder layout, whose RelativeLayout root doubles as the
 * container field, with one required child, listItemContent. inflate builds the tree and passes it
 * to bind. bind casts the root, looks up the child and returns the binding, or reports the missing
 * ID and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactAbSearchPlaceholderBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind assigns the cast root to both.
   */
  public final RelativeLayout container;

  public final RelativeLayout listItemContent;

  private ContactAbSearchPlaceholderBinding(RelativeLayout rootView,
      RelativeLayout container, RelativeLayout listItemContent) {
    this.rootView = rootView;
    this.container = container;
    this.listItemContent = listItemContent;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ContactAbSearchPlaceholderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactAbSearchPlaceholderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still takes layout params from parent; attaching happens
    // afterward, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.contact_ab_search_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactAbSearchPlaceholderBinding bind(View rootView) {
    int id;
    missingId: {
      // Taking the root itself needs no lookup, so it cannot fail with a missing ID, but a root
      // that is not a RelativeLayout throws ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.listItemContent;
      RelativeLayout listItemContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (listItemContent == null) {
        break missingId;
      }

      return new ContactAbSearchPlaceholderBinding((RelativeLayout) rootView, container,
          listItemContent);
    }
    // Reached only by break; id then holds R.id.listItemContent, the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
