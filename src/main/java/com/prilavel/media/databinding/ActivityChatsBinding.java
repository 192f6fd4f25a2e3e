/*
 * Binds the R.layout.activity_chats layout. inflate builds the tree and passes its root to bind,
 * which finds the FloatingActionButton, TextView and RecyclerView children by id, casts the root
 * to RelativeLayout and builds the binding. The first id not found is reported by resource name
 * through BindingErrorReporter, and bind then returns null instead of a binding.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityChatsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton btnAddChat;

  @NonNull
  public final TextView emptyHistory;

  @NonNull
  public final RecyclerView lvChatContacts;

  private ActivityChatsBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton btnAddChat, @NonNull TextView emptyHistory,
      @NonNull RecyclerView lvChatContacts) {
    this.rootView = rootView;
    this.btnAddChat = btnAddChat;
    this.emptyHistory = emptyHistory;
    this.lvChatContacts = lvChatContacts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root. A given parent only
    // supplies layout params, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_chats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in the order shown. When several views are absent, only the first is reported;
    // for example, btn_add_chat is reported ahead of empty_history.
    missingId: {
      id = R.id.btn_add_chat;
      FloatingActionButton btnAddChat = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAddChat == null) {
        break missingId;
      }

      id = R.id.empty_history;
      TextView emptyHistory = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyHistory == null) {
        break missingId;
      }

      id = R.id.lv_chat_contacts;
      RecyclerView lvChatContacts = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (lvChatContacts == null) {
        break missingId;
      }

      // The root cast runs only after all three lookups succeed, and it throws ClassCastException
      // if rootView is not a RelativeLayout.
      return new ActivityChatsBinding((RelativeLayout) rootView, btnAddChat, emptyHistory,
          lvChatContacts);
    }
    // Only reached by a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
