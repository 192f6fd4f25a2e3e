/*
 * Gives typed access to the create_conference layout: a RelativeLayout root holding a start
 * button, a RecyclerView and a Toolbar, with container as a second reference to the root. The
 * inflate overloads always route the inflated root through bind. bind finds the three children in
 * the order btn_start_conference, lv_chat_contacts, toolbar. It reports the first one missing by
 * its resource name and returns null; otherwise it builds the binding.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CreateConferenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnStartConference;

  /**
   * Not a separate child: bind assigns the root to it, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView lvChatContacts;

  @NonNull
  public final Toolbar toolbar;

  private CreateConferenceBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnStartConference, @NonNull RelativeLayout container,
      @NonNull RecyclerView lvChatContacts, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnStartConference = btnStartConference;
    this.container = container;
    this.lvChatContacts = lvChatContacts;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static CreateConferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static CreateConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, because inflating with attach set to true would return
    // parent instead of the new RelativeLayout.
    View root = inflater.inflate(R.layout.create_conference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static CreateConferenceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_start_conference;
      Button btnStartConference = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnStartConference == null) {
        break missingId;
      }

      // Taken from the root instead of by id, so it can never cause the missing-view path.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.lv_chat_contacts;
      RecyclerView lvChatContacts = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (lvChatContacts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CreateConferenceBinding((RelativeLayout) rootView, btnStartConference, container,
          lvChatContacts, toolbar);
    }
    // Reached by a break, with id naming the failed lookup. For example, when the RecyclerView is
    // absent, getResourceName gives the package:type/entry name of R.id.lv_chat_contacts.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
