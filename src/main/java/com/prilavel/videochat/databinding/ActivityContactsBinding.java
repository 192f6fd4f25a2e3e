/*
 * Inflates or binds R.layout.activity_contacts and gives typed final handles to its toolbar and
 * title, the content frame, the floating action buttons with their labels and wrapper layouts, and
 * the floatingBack view. inflate builds the tree and hands the root to bind. bind looks up all
 * fifteen children by id in a fixed order and builds the object only once every one was found. The
 * first id that finds nothing ends the lookups and is reported by resource name, so a partial
 * binding is never created.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityContactsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts it to ConstraintLayout, so the
   * layout root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addFriendsTv;

  @NonNull
  public final FloatingActionButton btnAddParticipants;

  @NonNull
  public final FloatingActionButton btnCreateConference;

  @NonNull
  public final FloatingActionButton btnCreateGroup;

  @NonNull
  public final FloatingActionButton btnFloating;

  @NonNull
  public final TextView callPhoneTv;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView createConferenceTv;

  /**
   * Kept as a plain View, so bind applies no cast to it.
   */
  @NonNull
  public final View floatingBack;

  @NonNull
  public final RelativeLayout layoutCreateConference;

  @NonNull
  public final RelativeLayout layoutCreateGroup;

  @NonNull
  public final RelativeLayout layoutCreateGroupChat;

  @NonNull
  public final RelativeLayout layoutFloating;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, and its only caller is bind after every lookup succeeded, so each field holds a view
   * that was found.
   */
  private ActivityContactsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addFriendsTv,
      @NonNull FloatingActionButton btnAddParticipants,
      @NonNull FloatingActionButton btnCreateConference,
      @NonNull FloatingActionButton btnCreateGroup, @NonNull FloatingActionButton btnFloating,
      @NonNull TextView callPhoneTv, @NonNull FrameLayout content,
      @NonNull TextView createConferenceTv, @NonNull View floatingBack,
      @NonNull RelativeLayout layoutCreateConference, @NonNull RelativeLayout layoutCreateGroup,
      @NonNull RelativeLayout layoutCreateGroupChat, @NonNull RelativeLayout layoutFloating,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.addFriendsTv = addFriendsTv;
    this.btnAddParticipants = btnAddParticipants;
    this.btnCreateConference = btnCreateConference;
    this.btnCreateGroup = btnCreateGroup;
    this.btnFloating = btnFloating;
    this.callPhoneTv = callPhoneTv;
    this.content = content;
    this.createConferenceTv = createConferenceTv;
    this.floatingBack = floatingBack;
    this.layoutCreateConference = layoutCreateConference;
    this.layoutCreateGroup = layoutCreateGroup;
    this.layoutCreateGroupChat = layoutCreateGroupChat;
    this.layoutFloating = layoutFloating;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the lines below, while parent, if given, still shapes the layout
    // params. attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be used on its own for a view tree already inflated from this layout. The result
   * depends only on which ids are present beneath rootView and on their types.
   */
  @NonNull
  public static ActivityContactsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Each break jumps past this block to the reporting code with id still set to the lookup that
    // failed. The return inside the block is reached only when all fifteen views were found.
    missingId: {
      // Example: if add_friends_tv is present but btn_add_participants is not, id holds
      // R.id.btn_add_participants when the break runs, and the later views are never looked up.
      id = R.id.add_friends_tv;
      TextView addFriendsTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addFriendsTv == null) {
        break missingId;
      }

      id = R.id.btn_add_participants;
      FloatingActionButton btnAddParticipants = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAddParticipants == null) {
        break missingId;
      }

      id = R.id.btn_create_conference;
      FloatingActionButton btnCreateConference = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCreateConference == null) {
        break missingId;
      }

      id = R.id.btn_create_group;
      FloatingActionButton btnCreateGroup = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCreateGroup == null) {
        break missingId;
      }

      id = R.id.btn_floating;
      FloatingActionButton btnFloating = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFloating == null) {
        break missingId;
      }

      id = R.id.call_phone_tv;
      TextView callPhoneTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (callPhoneTv == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.create_conference_tv;
      TextView createConferenceTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createConferenceTv == null) {
        break missingId;
      }

      id = R.id.floating_back;
      // There is no cast here, so a view of any type with this id is accepted.
      View floatingBack = ViewBindings.findChildViewById(rootView, id);
      if (floatingBack == null) {
        break missingId;
      }

      id = R.id.layout_create_conference;
      RelativeLayout layoutCreateConference = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateConference == null) {
        break missingId;
      }

      id = R.id.layout_create_group;
      RelativeLayout layoutCreateGroup = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateGroup == null) {
        break missingId;
      }

      id = R.id.layout_create_group_chat;
      RelativeLayout layoutCreateGroupChat = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateGroupChat == null) {
        break missingId;
      }

      id = R.id.layout_floating;
      RelativeLayout layoutFloating = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFloating == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // A cast like this one throws ClassCastException, rather than being reported, when a view
      // with the id exists but has another type.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups, so a root of the wrong type shows up as
      // ClassCastException, not as a missing-view report.
      return new ActivityContactsBinding((ConstraintLayout) rootView, addFriendsTv,
          btnAddParticipants, btnCreateConference, btnCreateGroup, btnFloating, callPhoneTv,
          content, createConferenceTv, floatingBack, layoutCreateConference, layoutCreateGroup,
          layoutCreateGroupChat, layoutFloating, toolbar, toolbarTitle);
    }
    // getResourceName turns the failed numeric id back into its package-qualified name for the
    // message. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    // Reached only if reportError returns normally, in which case the caller gets null.
    return null;
  }
}
