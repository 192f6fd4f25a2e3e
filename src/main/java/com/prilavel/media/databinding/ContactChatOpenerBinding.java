/*
 * Binds the contact_chat_opener layout: a FrameLayout root holding a LinearLayout with an icon and
 * a text label. Both inflate overloads end in bind, which fetches the three required views in
 * turn. bind returns a binding exposing them, or reports the first missing ID and returns null.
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

public final class ContactChatOpenerBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * The icon and text are looked up from the root, not from this layout, so bind does not require
   * them to sit inside it.
   */
  public final LinearLayout btnChatOpener;

  public final ImageView btnChatOpenerIcon;

  public final TextView btnChatOpenerText;

  private ContactChatOpenerBinding(FrameLayout rootView,
      LinearLayout btnChatOpener, ImageView btnChatOpenerIcon,
      TextView btnChatOpenerText) {
    this.rootView = rootView;
    this.btnChatOpener = btnChatOpener;
    this.btnChatOpenerIcon = btnChatOpenerIcon;
    this.btnChatOpenerText = btnChatOpenerText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ContactChatOpenerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactChatOpenerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the view joins it on the next line when
    // attachToParent is true, which then needs parent non-null.
    View root = inflater.inflate(R.layout.contact_chat_opener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactChatOpenerBinding bind(View rootView) {
    int id;
    // Order matters for reporting: if both the icon and the text are absent, only
    // btn_chat_opener_icon is named, since the break happens there.
    missingId: {
      id = R.id.btn_chat_opener;
      LinearLayout btnChatOpener = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnChatOpener == null) {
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

      // Reached only when all three lookups succeeded; a root that is not a FrameLayout throws
      // ClassCastException at this cast.
      return new ContactChatOpenerBinding((FrameLayout) rootView, btnChatOpener, btnChatOpenerIcon,
          btnChatOpenerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
