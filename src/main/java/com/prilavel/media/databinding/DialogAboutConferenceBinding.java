/*
 * Binds the dialog_about_conference layout, rooted in a ScrollView, to typed fields for its
 * conference details: title, owner, mode, start and end times, connection link, copy and cancel
 * images, and two checkbox rows. Callers either go through inflate, which may add the new root to
 * a parent before binding, or pass an existing root to bind. bind searches twenty-four IDs in
 * alphabetical order of their resource names. It builds an instance only if every view is present;
 * otherwise it reports the first missing ID and returns null. All view fields are final and set
 * once, so a binding describes exactly one inflated tree.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogAboutConferenceBinding implements ViewBinding {
  /**
   * The type is ScrollView because bind casts the root to that class. A root of any other type
   * makes bind throw ClassCastException, and that happens only after all lookups succeed.
   */
  private final ScrollView rootView;

  public final ImageView btnCancel;

  public final ImageView btnCopyLink;

  public final CheckBox checkbox;

  public final LinearLayout checkboxRoot;

  public final CheckBox checkboxWaitingRoom;

  public final LinearLayout checkboxWaitingRoomRoot;

  public final TextView conferenceMode;

  public final TextView conferenceModeTitle;

  public final TextView conferenceOwner;

  public final TextView conferenceOwnerTitle;

  public final TextView conferenceTitle;

  public final TextView connectionLink;

  public final TextView connectionLinkTitle;

  /**
   * This view is found by its own ID under the root, so it is a separate view from rootView. That
   * differs from DialerKeyboardButtonBinding, where container is the root itself.
   */
  public final ConstraintLayout container;

  public final TextView endTimeExtendingTime;

  public final TextView endTimeTitle;

  public final TextView endTimeValue;

  public final TextView prolongConferenceTv;

  public final TextView startTimeTitle;

  public final TextView startTimeValue;

  public final LinearLayout timeContainer;

  public final TextView title;

  public final TextView tvCheckBoxText;

  public final TextView tvCheckBoxWaitingRoomText;

  /**
   * There are twenty-five parameters, most of them TextViews. The compiler cannot catch two
   * same-typed arguments passed in swapped order, so the call in bind must follow this exact
   * sequence.
   */
  private DialogAboutConferenceBinding(ScrollView rootView,
      ImageView btnCancel, ImageView btnCopyLink, CheckBox checkbox,
      LinearLayout checkboxRoot, CheckBox checkboxWaitingRoom,
      LinearLayout checkboxWaitingRoomRoot, TextView conferenceMode,
      TextView conferenceModeTitle, TextView conferenceOwner,
      TextView conferenceOwnerTitle, TextView conferenceTitle,
      TextView connectionLink, TextView connectionLinkTitle,
      ConstraintLayout container, TextView endTimeExtendingTime,
      TextView endTimeTitle, TextView endTimeValue,
      TextView prolongConferenceTv, TextView startTimeTitle,
      TextView startTimeValue, LinearLayout timeContainer,
      TextView title, TextView tvCheckBoxText,
      TextView tvCheckBoxWaitingRoomText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCopyLink = btnCopyLink;
    this.checkbox = checkbox;
    this.checkboxRoot = checkboxRoot;
    this.checkboxWaitingRoom = checkboxWaitingRoom;
    this.checkboxWaitingRoomRoot = checkboxWaitingRoomRoot;
    this.conferenceMode = conferenceMode;
    this.conferenceModeTitle = conferenceModeTitle;
    this.conferenceOwner = conferenceOwner;
    this.conferenceOwnerTitle = conferenceOwnerTitle;
    this.conferenceTitle = conferenceTitle;
    this.connectionLink = connectionLink;
    this.connectionLinkTitle = connectionLinkTitle;
    this.container = container;
    this.endTimeExtendingTime = endTimeExtendingTime;
    this.endTimeTitle = endTimeTitle;
    this.endTimeValue = endTimeValue;
    this.prolongConferenceTv = prolongConferenceTv;
    this.startTimeTitle = startTimeTitle;
    this.startTimeValue = startTimeValue;
    this.timeContainer = timeContainer;
    this.title = title;
    this.tvCheckBoxText = tvCheckBoxText;
    this.tvCheckBoxWaitingRoomText = tvCheckBoxWaitingRoomText;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * This is a shortcut for a detached tree. It passes a null parent and false, so no parent is
   * touched and the root's layout params are not derived from any container.
   */
  public static DialogAboutConferenceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always detaches first. With attachToParent true, the root is added by addView, which
   * requires a non-null parent. bind still receives the new ScrollView root, not parent.
   */
  public static DialogAboutConferenceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_about_conference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup goes through ViewBindings.findChildViewById, which returns null rather than
   * throwing when an ID is absent. The null checks are therefore the only guard before
   * construction.
   */
  public static DialogAboutConferenceBinding bind(View rootView) {
    // id keeps the last looked-up view ID for the error message.
    int id;
    // Breaking out of this labelled block is the only failure path. The block cannot be left by
    // falling off its end, because it finishes with a return.
    missingId: {
      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_copy_link;
      ImageView btnCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_root;
      LinearLayout checkboxRoot = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRoot == null) {
        break missingId;
      }

      id = R.id.checkbox_waiting_room;
      CheckBox checkboxWaitingRoom = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWaitingRoom == null) {
        break missingId;
      }

      id = R.id.checkbox_waiting_room_root;
      LinearLayout checkboxWaitingRoomRoot = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWaitingRoomRoot == null) {
        break missingId;
      }

      id = R.id.conference_mode;
      TextView conferenceMode = ViewBindings.findChildViewById(rootView, id);
      if (conferenceMode == null) {
        break missingId;
      }

      id = R.id.conference_mode_title;
      TextView conferenceModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (conferenceModeTitle == null) {
        break missingId;
      }

      id = R.id.conference_owner;
      TextView conferenceOwner = ViewBindings.findChildViewById(rootView, id);
      if (conferenceOwner == null) {
        break missingId;
      }

      id = R.id.conference_owner_title;
      TextView conferenceOwnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (conferenceOwnerTitle == null) {
        break missingId;
      }

      id = R.id.conference_title;
      TextView conferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (conferenceTitle == null) {
        break missingId;
      }

      id = R.id.connection_link;
      TextView connectionLink = ViewBindings.findChildViewById(rootView, id);
      if (connectionLink == null) {
        break missingId;
      }

      id = R.id.connection_link_title;
      TextView connectionLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectionLinkTitle == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.end_time_extending_time;
      TextView endTimeExtendingTime = ViewBindings.findChildViewById(rootView, id);
      if (endTimeExtendingTime == null) {
        break missingId;
      }

      id = R.id.end_time_title;
      TextView endTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTitle == null) {
        break missingId;
      }

      id = R.id.end_time_value;
      TextView endTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (endTimeValue == null) {
        break missingId;
      }

      id = R.id.prolong_conference_tv;
      TextView prolongConferenceTv = ViewBindings.findChildViewById(rootView, id);
      if (prolongConferenceTv == null) {
        break missingId;
      }

      id = R.id.start_time_title;
      TextView startTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTitle == null) {
        break missingId;
      }

      id = R.id.start_time_value;
      TextView startTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (startTimeValue == null) {
        break missingId;
      }

      id = R.id.time_container;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_check_box_text;
      TextView tvCheckBoxText = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckBoxText == null) {
        break missingId;
      }

      id = R.id.tv_check_box_waiting_room_text;
      TextView tvCheckBoxWaitingRoomText = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckBoxWaitingRoomText == null) {
        break missingId;
      }

      // This is reached only after all twenty-four IDs resolved. The root cast happens here, so a
      // wrong root type is the last problem detected.
      return new DialogAboutConferenceBinding((ScrollView) rootView, btnCancel, btnCopyLink,
          checkbox, checkboxRoot, checkboxWaitingRoom, checkboxWaitingRoomRoot, conferenceMode,
          conferenceModeTitle, conferenceOwner, conferenceOwnerTitle, conferenceTitle,
          connectionLink, connectionLinkTitle, container, endTimeExtendingTime, endTimeTitle,
          endTimeValue, prolongConferenceTv, startTimeTitle, startTimeValue, timeContainer, title,
          tvCheckBoxText, tvCheckBoxWaitingRoomText);
    }
    // Example: if the layout lacked both conference_owner and end_time_value, the search stops at
    // conference_owner, the ninth ID. Only that name appears in the message.
    BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
