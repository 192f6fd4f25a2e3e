/*
 * Binds the chat_page layout: a RelativeLayout root with a TextView new_messages and a
 * RecyclerView ptfl_chat_page. inflate produces a detached root, attaches it to the parent only
 * when asked, and passes it to bind. bind fills container without a lookup, so only new_messages
 * and ptfl_chat_page can be reported missing.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView newMessages;

  @NonNull
  public final RecyclerView ptflChatPage;

  private ChatPageBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull TextView newMessages, @NonNull RecyclerView ptflChatPage) {
    this.rootView = rootView;
    this.container = container;
    this.newMessages = newMessages;
    this.ptflChatPage = ptflChatPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own top view, which bind needs for its
    // RelativeLayout casts.
    View root = inflater.inflate(R.layout.chat_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatPageBinding bind(@NonNull View rootView) {
    // On the first missing child the block is left and its id is reported.
    int id;
    missingId: {
      // The root view itself serves as the container.
      RelativeLayout container = (RelativeLayout) rootView;

      // No lookup is made for container, so id is first set here. A failure in either lookup
      // leaves id at new_messages or ptfl_chat_page.
      id = R.id.new_messages;
      TextView newMessages = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (newMessages == null) {
        break missingId;
      }

      id = R.id.ptfl_chat_page;
      RecyclerView ptflChatPage = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ptflChatPage == null) {
        break missingId;
      }

      // rootView is passed twice, as the binding's root and as container, so getRoot() and
      // container return the same object.
      return new ChatPageBinding((RelativeLayout) rootView, container, newMessages, ptflChatPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
