/*
 * Holds typed references to the five child views of the chat_extended_status_view layout, whose
 * root is a FrameLayout. You get a binding either from inflate, which creates the root and hands
 * it to bind, or by calling bind on a root inflated elsewhere. bind looks up each child id in a
 * fixed order and builds the instance only when every one is found. The fields are final, so a
 * binding stays tied to the views it was built from.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatExtendedStatusViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView buttonCancel;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final LinearLayout statusChatView;

  @NonNull
  public final TextView tvStatusText;

  @NonNull
  public final TextView tvStatusTime;

  private ChatExtendedStatusViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView buttonCancel, @NonNull LinearLayout infoContainer,
      @NonNull LinearLayout statusChatView, @NonNull TextView tvStatusText,
      @NonNull TextView tvStatusTime) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.infoContainer = infoContainer;
    this.statusChatView = statusChatView;
    this.tvStatusText = tvStatusText;
    this.tvStatusTime = tvStatusTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatExtendedStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the inflated root gets no LayoutParams generated from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatExtendedStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent only supplies LayoutParams for
    // the root, and the returned view is the layout's own root, not the parent. Attaching happens
    // in the next step through addView.
    View root = inflater.inflate(R.layout.chat_extended_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatExtendedStatusViewBinding bind(@NonNull View rootView) {
    // On the first missing child the block is left and its id is reported.
    int id;
    missingId: {
      // id is reassigned before each lookup, so when a lookup fails, the value left in id is the
      // one reported after the block. For example, if button_cancel is found but info_container is
      // not, id holds R.id.info_container and the later ids are never searched.
      id = R.id.button_cancel;
      ImageView buttonCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.status_chat_view;
      LinearLayout statusChatView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (statusChatView == null) {
        break missingId;
      }

      id = R.id.tv_status_text;
      TextView tvStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatusText == null) {
        break missingId;
      }

      id = R.id.tv_status_time;
      TextView tvStatusTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTime == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The cast requires the layout root to
      // be a FrameLayout.
      return new ChatExtendedStatusViewBinding((FrameLayout) rootView, buttonCancel, infoContainer,
          statusChatView, tvStatusText, tvStatusTime);
    }
    // Turns the numeric id into its resource name (package:type/entry form), so the message names
    // the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
