/*
 * Holds direct references to the views of the interlocutor details layout, whose root is a
 * FrameLayout, so callers reach each control without their own lookups. Both inflate overloads
 * build the tree from R.layout.tv_conference_interlocutors_details_fragment and hand its root to
 * bind. bind finds every required child by id and either returns a filled instance or throws,
 * naming the first id it could not find. All fields are final and set once in the private
 * constructor, so an instance always points at one fixed view tree.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

/**
 * Every public view field is non-null once an instance exists, because bind refuses to construct
 * one when any lookup fails.
 */
public final class TvConferenceInterlocutorsDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView audioSwitchText;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout backgroundView;

  @NonNull
  public final TextView callView;

  @NonNull
  public final FrameLayout deleteFromList;

  @NonNull
  public final FrameLayout groupChat;

  @NonNull
  public final TextView incomingAudioSwitchText;

  @NonNull
  public final TextView incomingVideoSwitchText;

  @NonNull
  public final FrameLayout inviteToThePodium;

  @NonNull
  public final TextView inviteToThePodiumTextView;

  @NonNull
  public final FrameLayout podiumRequest;

  @NonNull
  public final TextView podiumRequestTextView;

  @NonNull
  public final FrameLayout reinviteUser;

  @NonNull
  public final FrameLayout removeFromTheConference;

  @NonNull
  public final TextView roleSwitchText;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final FrameLayout userAudioSwitch;

  @NonNull
  public final TextView userDn;

  @NonNull
  public final FrameLayout userIncomingAudioSwitch;

  @NonNull
  public final FrameLayout userIncomingVideoSwitch;

  @NonNull
  public final FrameLayout userInformation;

  @NonNull
  public final FrameLayout userRoleSwitch;

  @NonNull
  public final FrameLayout userSendMessage;

  @NonNull
  public final FrameLayout userVideoSwitch;

  @NonNull
  public final TextView videoSwitchText;

  /**
   * Private, so instances come only from bind; it stores references without checking them and
   * relies on bind having already rejected nulls.
   */
  private TvConferenceInterlocutorsDetailsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView audioSwitchText, @NonNull ImageView avatar,
      @NonNull FrameLayout backgroundView, @NonNull TextView callView,
      @NonNull FrameLayout deleteFromList, @NonNull FrameLayout groupChat,
      @NonNull TextView incomingAudioSwitchText, @NonNull TextView incomingVideoSwitchText,
      @NonNull FrameLayout inviteToThePodium, @NonNull TextView inviteToThePodiumTextView,
      @NonNull FrameLayout podiumRequest, @NonNull TextView podiumRequestTextView,
      @NonNull FrameLayout reinviteUser, @NonNull FrameLayout removeFromTheConference,
      @NonNull TextView roleSwitchText, @NonNull TextView textView3,
      @NonNull FrameLayout userAudioSwitch, @NonNull TextView userDn,
      @NonNull FrameLayout userIncomingAudioSwitch, @NonNull FrameLayout userIncomingVideoSwitch,
      @NonNull FrameLayout userInformation, @NonNull FrameLayout userRoleSwitch,
      @NonNull FrameLayout userSendMessage, @NonNull FrameLayout userVideoSwitch,
      @NonNull TextView videoSwitchText) {
    this.rootView = rootView;
    this.audioSwitchText = audioSwitchText;
    this.avatar = avatar;
    this.backgroundView = backgroundView;
    this.callView = callView;
    this.deleteFromList = deleteFromList;
    this.groupChat = groupChat;
    this.incomingAudioSwitchText = incomingAudioSwitchText;
    this.incomingVideoSwitchText = incomingVideoSwitchText;
    this.inviteToThePodium = inviteToThePodium;
    this.inviteToThePodiumTextView = inviteToThePodiumTextView;
    this.podiumRequest = podiumRequest;
    this.podiumRequestTextView = podiumRequestTextView;
    this.reinviteUser = reinviteUser;
    this.removeFromTheConference = removeFromTheConference;
    this.roleSwitchText = roleSwitchText;
    this.textView3 = textView3;
    this.userAudioSwitch = userAudioSwitch;
    this.userDn = userDn;
    this.userIncomingAudioSwitch = userIncomingAudioSwitch;
    this.userIncomingVideoSwitch = userIncomingVideoSwitch;
    this.userInformation = userInformation;
    this.userRoleSwitch = userRoleSwitch;
    this.userSendMessage = userSendMessage;
    this.userVideoSwitch = userVideoSwitch;
    this.videoSwitchText = videoSwitchText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvConferenceInterlocutorsDetailsFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvConferenceInterlocutorsDetailsFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the call returns the layout's own root rather
    // than the parent, which bind needs; a non-null parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.tv_conference_interlocutors_details_fragment, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, the root has already been added to parent and stays attached.
    return bind(root);
  }

  @NonNull
  public static TvConferenceInterlocutorsDetailsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when several are missing: the first
      // in this sequence wins.
      id = R.id.audio_switch_text;
      TextView audioSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (audioSwitchText == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Cannot fail as a lookup, but the cast runs before the later lookups, so a root of another
      // type throws ClassCastException even if later ids are also missing.
      FrameLayout backgroundView = (FrameLayout) rootView;

      id = R.id.call_view;
      TextView callView = ViewBindings.findChildViewById(rootView, id);
      if (callView == null) {
        break missingId;
      }

      id = R.id.delete_from_list;
      FrameLayout deleteFromList = ViewBindings.findChildViewById(rootView, id);
      if (deleteFromList == null) {
        break missingId;
      }

      id = R.id.group_chat;
      FrameLayout groupChat = ViewBindings.findChildViewById(rootView, id);
      if (groupChat == null) {
        break missingId;
      }

      id = R.id.incoming_audio_switch_text;
      TextView incomingAudioSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (incomingAudioSwitchText == null) {
        break missingId;
      }

      id = R.id.incoming_video_switch_text;
      TextView incomingVideoSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (incomingVideoSwitchText == null) {
        break missingId;
      }

      id = R.id.invite_to_the_podium;
      FrameLayout inviteToThePodium = ViewBindings.findChildViewById(rootView, id);
      if (inviteToThePodium == null) {
        break missingId;
      }

      id = R.id.invite_to_the_podium_text_view;
      TextView inviteToThePodiumTextView = ViewBindings.findChildViewById(rootView, id);
      if (inviteToThePodiumTextView == null) {
        break missingId;
      }

      id = R.id.podium_request;
      FrameLayout podiumRequest = ViewBindings.findChildViewById(rootView, id);
      if (podiumRequest == null) {
        break missingId;
      }

      // Referenced as R.id.podiumRequestTextView, so the layout must keep exactly this spelling
      // for the lookup to succeed.
      id = R.id.podiumRequestTextView;
      TextView podiumRequestTextView = ViewBindings.findChildViewById(rootView, id);
      if (podiumRequestTextView == null) {
        break missingId;
      }

      id = R.id.reinvite_user;
      FrameLayout reinviteUser = ViewBindings.findChildViewById(rootView, id);
      if (reinviteUser == null) {
        break missingId;
      }

      id = R.id.remove_from_the_conference;
      FrameLayout removeFromTheConference = ViewBindings.findChildViewById(rootView, id);
      if (removeFromTheConference == null) {
        break missingId;
      }

      id = R.id.role_switch_text;
      TextView roleSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (roleSwitchText == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.user_audio_switch;
      FrameLayout userAudioSwitch = ViewBindings.findChildViewById(rootView, id);
      if (userAudioSwitch == null) {
        break missingId;
      }

      id = R.id.user_dn;
      TextView userDn = ViewBindings.findChildViewById(rootView, id);
      if (userDn == null) {
        break missingId;
      }

      id = R.id.user_incoming_audio_switch;
      FrameLayout userIncomingAudioSwitch = ViewBindings.findChildViewById(rootView, id);
      if (userIncomingAudioSwitch == null) {
        break missingId;
      }

      id = R.id.user_incoming_video_switch;
      FrameLayout userIncomingVideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (userIncomingVideoSwitch == null) {
        break missingId;
      }

      id = R.id.user_information;
      FrameLayout userInformation = ViewBindings.findChildViewById(rootView, id);
      if (userInformation == null) {
        break missingId;
      }

      id = R.id.user_role_switch;
      FrameLayout userRoleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (userRoleSwitch == null) {
        break missingId;
      }

      id = R.id.user_send_message;
      FrameLayout userSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (userSendMessage == null) {
        break missingId;
      }

      id = R.id.user_video_switch;
      FrameLayout userVideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (userVideoSwitch == null) {
        break missingId;
      }

      id = R.id.video_switch_text;
      TextView videoSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (videoSwitchText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Arguments must follow the constructor's
      // parameter order; many share a type, so swapping two FrameLayouts would compile and
      // silently mis-wire the fields.
      return new TvConferenceInterlocutorsDetailsFragmentBinding((FrameLayout) rootView,
          audioSwitchText, avatar, backgroundView, callView, deleteFromList, groupChat,
          incomingAudioSwitchText, incomingVideoSwitchText, inviteToThePodium,
          inviteToThePodiumTextView, podiumRequest, podiumRequestTextView, reinviteUser,
          removeFromTheConference, roleSwitchText, textView3, userAudioSwitch, userDn,
          userIncomingAudioSwitch, userIncomingVideoSwitch, userInformation, userRoleSwitch,
          userSendMessage, userVideoSwitch, videoSwitchText);
    }
    // Reached only through a break, with id still holding the failing id; getResourceName turns it
    // into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need not catch it; a layout lacking any required view
    // fails here at bind time instead of on first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
