/*
 * Inflates R.layout.chat_bottom_toolbar_channel_notification into a required parent and binds two
 * children from it, a MaterialButton and a ConstraintLayout, with the parent serving as the
 * binding root. A missing child ends bind with a report of its resource name and a null result.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatBottomToolbarChannelNotificationBinding implements ViewBinding {
  /**
   * After inflate this is the parent passed in, so getRoot hands back the caller's own container.
   */
  private final View rootView;

  public final MaterialButton btnNotification;

  public final ConstraintLayout chatBottomChannelNotificationView;

  private ChatBottomToolbarChannelNotificationBinding(View rootView,
      MaterialButton btnNotification,
      ConstraintLayout chatBottomChannelNotificationView) {
    this.rootView = rootView;
    this.btnNotification = btnNotification;
    this.chatBottomChannelNotificationView = chatBottomChannelNotificationView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ChatBottomToolbarChannelNotificationBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is reported and yields null, because the inflate-into-parent call below needs
    // a real ViewGroup.
    if (parent == null) {
      BindingErrorReporter.report("parent");
      return null;
    }
    inflater.inflate(R.layout.chat_bottom_toolbar_channel_notification, parent);
    return bind(parent);
  }

  public static ChatBottomToolbarChannelNotificationBinding bind(View rootView) {
    int id;
    // The button is looked up first, then the container. id is updated before each lookup, so the
    // report after a break names exactly the one that failed.
    missingId: {
      id = R.id.btn_notification;
      MaterialButton btnNotification = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNotification == null) {
        break missingId;
      }

      id = R.id.chat_bottom_channel_notification_view;
      ConstraintLayout chatBottomChannelNotificationView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatBottomChannelNotificationView == null) {
        break missingId;
      }

      return new ChatBottomToolbarChannelNotificationBinding(rootView, btnNotification, chatBottomChannelNotificationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
