/*
 * Binds the contact_conference_candidates_opener layout, a FrameLayout root with a btn_add_members
 * LinearLayout plus an icon and a text view. It uses the same btn_chat_opener_icon and
 * btn_chat_opener_text IDs as the chat opener layout, so both bindings expose like-named icon and
 * text fields. inflate builds the tree and delegates to bind. bind returns the binding when all
 * three views resolve, and otherwise reports the missing ID and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactConferenceCandidatesOpenerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final LinearLayout btnAddMembers;

  public final ImageView btnChatOpenerIcon;

  public final TextView btnChatOpenerText;

  private ContactConferenceCandidatesOpenerBinding(FrameLayout rootView,
      LinearLayout btnAddMembers, ImageView btnChatOpenerIcon,
      TextView btnChatOpenerText) {
    this.rootView = rootView;
    this.btnAddMembers = btnAddMembers;
    this.btnChatOpenerIcon = btnChatOpenerIcon;
    this.btnChatOpenerText = btnChatOpenerText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ContactConferenceCandidatesOpenerBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactConferenceCandidatesOpenerBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attach false keeps the inflater from adding the view; the explicit addView below does it
    // only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.contact_conference_candidates_opener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactConferenceCandidatesOpenerBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that view's ID; for example, a layout lacking
    // btn_add_members reports id/btn_add_members and skips the icon and text lookups.
    missingId: {
      id = R.id.btn_add_members;
      LinearLayout btnAddMembers = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAddMembers == null) {
        break missingId;
      }

      id = R.id.btn_chat_opener_icon;
      ImageView btnChatOpenerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnChatOpenerIcon == null) {
        break missingId;
      }

      id = R.id.btn_chat_opener_text;
      TextView btnChatOpenerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnChatOpenerText == null) {
        break missingId;
      }

      // Reached only with all three views found; the root must be a FrameLayout or the cast
      // throws.
      return new ContactConferenceCandidatesOpenerBinding((FrameLayout) rootView, btnAddMembers,
          btnChatOpenerIcon, btnChatOpenerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
