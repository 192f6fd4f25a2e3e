/*
 * Binds the call_reject_chat_layout layout: a RelativeLayout root holding a footer LinearLayout, a
 * message EditText, a messages ListView and a send image. inflate hands the new tree to bind,
 * which looks these up in the order footer, messageET, messagesListView, sendMessageBtn. bind
 * returns a binding exposing all four only when every one exists. The first view not found is
 * reported by resource name and null is returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class CallRejectChatLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout footer;

  public final EditText messageET;

  public final ListView messagesListView;

  public final ImageView sendMessageBtn;

  private CallRejectChatLayoutBinding(RelativeLayout rootView,
      LinearLayout footer, EditText messageET,
      ListView messagesListView, ImageView sendMessageBtn) {
    this.rootView = rootView;
    this.footer = footer;
    this.messageET = messageET;
    this.messagesListView = messagesListView;
    this.sendMessageBtn = sendMessageBtn;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CallRejectChatLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CallRejectChatLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.call_reject_chat_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CallRejectChatLayoutBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is updated before each lookup, so on break it holds the first missing id. If only
    // sendMessageBtn is absent, the three earlier views are found and the report names
    // sendMessageBtn.
    missingId: {
      id = R.id.footer;
      LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.messageET;
      // The view at messageET must be an EditText; another widget type there throws
      // ClassCastException instead of being reported as missing.
      EditText messageET = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (messageET == null) {
        break missingId;
      }

      id = R.id.messagesListView;
      ListView messagesListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (messagesListView == null) {
        break missingId;
      }

      id = R.id.sendMessageBtn;
      ImageView sendMessageBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sendMessageBtn == null) {
        break missingId;
      }

      return new CallRejectChatLayoutBinding((RelativeLayout) rootView, footer, messageET,
          messagesListView, sendMessageBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
