/*
 * View binding for the participants tab: it inflates the layout, looks up the icon, the
 * add-participants text and the list by id under the root, and keeps them in final fields. Both
 * inflate overloads end in bind, which returns null after reporting the first id it cannot find.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentChatParticipantsTabBinding implements ViewBinding {

  /**
   * Reachable only through getRoot; the layout root is not kept in a public field.
   */
  private final ConstraintLayout rootView;

  public final ImageView addParticipantsIcon;

  public final TextView btnAddParticipants;

  public final RecyclerView participantsRecyclerView;

  private FragmentChatParticipantsTabBinding(ConstraintLayout rootView,
      ImageView addParticipantsIcon, TextView btnAddParticipants,
      RecyclerView participantsRecyclerView) {
    this.rootView = rootView;
    this.addParticipantsIcon = addParticipantsIcon;
    this.btnAddParticipants = btnAddParticipants;
    this.participantsRecyclerView = participantsRecyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentChatParticipantsTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentChatParticipantsTabBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the inflater returns the layout root rather than the
    // parent. The root is then added by hand below, which needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chat_participants_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentChatParticipantsTabBinding bind(View rootView) {
    // Holds the id being searched, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.add_participantsIcon;
      ImageView addParticipantsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsIcon == null) {
        break missingId;
      }

      id = R.id.btn_add_participants;
      TextView btnAddParticipants = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnAddParticipants == null) {
        break missingId;
      }

      id = R.id.participantsRecyclerView;
      RecyclerView participantsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (participantsRecyclerView == null) {
        break missingId;
      }

      return new FragmentChatParticipantsTabBinding((ConstraintLayout) rootView,
          addParticipantsIcon, btnAddParticipants, participantsRecyclerView);
    }
    // getResourceName turns the numeric id into its resource name; for example, a missing list
    // gives a name ending in id/participantsRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
