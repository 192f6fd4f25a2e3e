/*
 * Binds the contact_group_chat_opener layout, a FrameLayout root whose one required child is the
 * btn_chat_opener LinearLayout. inflate creates the tree, and bind looks up that child. bind
 * returns the binding on success, or reports the missing ID and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactGroupChatOpenerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final LinearLayout btnChatOpener;

  private ContactGroupChatOpenerBinding(FrameLayout rootView,
      LinearLayout btnChatOpener) {
    this.rootView = rootView;
    this.btnChatOpener = btnChatOpener;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ContactGroupChatOpenerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactGroupChatOpenerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so the parent gives layout params only; passing true
    // with a null parent would fail there.
    View root = inflater.inflate(R.layout.contact_group_chat_opener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactGroupChatOpenerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_chat_opener;
      LinearLayout btnChatOpener = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnChatOpener == null) {
        break missingId;
      }

      return new ContactGroupChatOpenerBinding((FrameLayout) rootView, btnChatOpener);
    }
    // With a single lookup, id here is always R.id.btn_chat_opener.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
