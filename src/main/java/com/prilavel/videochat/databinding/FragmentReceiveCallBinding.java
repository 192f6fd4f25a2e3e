/*
 * Binds the views of the fragment_receive_call layout into one object of typed fields, so callers
 * reach each view of the incoming-call screen without their own lookups. Callers get an instance
 * in one of two ways: they inflate the layout through inflate, or they hand an already inflated
 * tree to bind. Both paths end in bind, which fetches every view by id, and the private
 * constructor only stores what bind found. The root must be a RelativeLayout, and it is returned
 * by getRoot() and also held in the parent field. All fields are final, so a binding keeps
 * pointing at the tree it was built from.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.CallArrowsView;
import com.vc.gui.views.ConferenceAudioView;
import com.vc.gui.views.LockableRelativeLayout;
import com.vc.gui.views.opengl.GFXSelfviewSurface;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReceiveCallBinding implements ViewBinding {
  /**
   * Root of the inflated tree; the parent field holds this same object, since bind casts the one
   * root into both.
   */
  private final RelativeLayout rootView;

  public final TextView audioBtnText;

  /**
   * May be null: bind looks this view up without a null check, so a layout lacking it still binds.
   */
  public final ImageView avatarBackground;

  public final View backgroundCameraOff;

  public final ImageView btnAccept;

  public final ImageView btnReject;

  public final ConstraintLayout callActions;

  public final CallArrowsView callAnimatedArrows;

  /**
   * Like avatarBackground, fetched without a null check and so possibly null.
   */
  public final RelativeLayout callAvatarView;

  public final ConstraintLayout callButtonsIncoming;

  public final ImageView chatBtn;

  public final TextView chatBtnText;

  public final ConferenceAudioView conferenceAudioView;

  public final ImageView conferenceInvitationIcon;

  public final ImageView conferenceInvitationIconBackground;

  public final GFXSelfviewSurface gfxSurfaceView;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final AvatarView ivCallAvatar;

  /**
   * Not a child lookup but the root view itself, cast to RelativeLayout.
   */
  public final RelativeLayout parent;

  public final ImageView switchCameraBtn;

  public final ImageView switchSoundBtn;

  public final ImageView switchSpeaker;

  public final ImageView switchSpeakerListOpener;

  public final TextView switchSpeakerText;

  public final TextView tvAccept;

  public final TextView tvHangup;

  public final TextView tvSubTitle;

  public final TextView tvTitle;

  public final LockableRelativeLayout vgCall;

  public final TextView videoBtnText;

  /**
   * Private, so instances come only from bind, and only after every required view has been found
   * non-null.
   */
  private FragmentReceiveCallBinding(RelativeLayout rootView,
      TextView audioBtnText, ImageView avatarBackground,
      View backgroundCameraOff, ImageView btnAccept, ImageView btnReject,
      ConstraintLayout callActions, CallArrowsView callAnimatedArrows,
      RelativeLayout callAvatarView, ConstraintLayout callButtonsIncoming,
      ImageView chatBtn, TextView chatBtnText,
      ConferenceAudioView conferenceAudioView,
      ImageView conferenceInvitationIcon,
      ImageView conferenceInvitationIconBackground,
      GFXSelfviewSurface gfxSurfaceView, Guideline guidelineLeft,
      Guideline guidelineRight, AvatarView ivCallAvatar,
      RelativeLayout parent, ImageView switchCameraBtn,
      ImageView switchSoundBtn, ImageView switchSpeaker,
      ImageView switchSpeakerListOpener, TextView switchSpeakerText,
      TextView tvAccept, TextView tvHangup, TextView tvSubTitle,
      TextView tvTitle, LockableRelativeLayout vgCall,
      TextView videoBtnText) {
    this.rootView = rootView;
    this.audioBtnText = audioBtnText;
    this.avatarBackground = avatarBackground;
    this.backgroundCameraOff = backgroundCameraOff;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.callActions = callActions;
    this.callAnimatedArrows = callAnimatedArrows;
    this.callAvatarView = callAvatarView;
    this.callButtonsIncoming = callButtonsIncoming;
    this.chatBtn = chatBtn;
    this.chatBtnText = chatBtnText;
    this.conferenceAudioView = conferenceAudioView;
    this.conferenceInvitationIcon = conferenceInvitationIcon;
    this.conferenceInvitationIconBackground = conferenceInvitationIconBackground;
    this.gfxSurfaceView = gfxSurfaceView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivCallAvatar = ivCallAvatar;
    this.parent = parent;
    this.switchCameraBtn = switchCameraBtn;
    this.switchSoundBtn = switchSoundBtn;
    this.switchSpeaker = switchSpeaker;
    this.switchSpeakerListOpener = switchSpeakerListOpener;
    this.switchSpeakerText = switchSpeakerText;
    this.tvAccept = tvAccept;
    this.tvHangup = tvHangup;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.vgCall = vgCall;
    this.videoBtnText = videoBtnText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container.
   */
  public static FragmentReceiveCallBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentReceiveCallBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while leaving the attach to the lines below; bind then runs on the root either
    // way.
    View root = inflater.inflate(R.layout.fragment_receive_call, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding or, after reporting, null. A root that is not a RelativeLayout fails with a
   * ClassCastException at the casts, and so does a view of the wrong type found under one of these
   * ids.
   */
  public static FragmentReceiveCallBinding bind(View rootView) {
    // A missing required view breaks out with its id; optional views are not checked.
    int id;
    // The labeled block holds the success path. Any required lookup that comes back null jumps
    // past the return to the error report below, with id still set to the lookup that failed.
    missingId: {
      // id is set before each required lookup so that, on a break, it names the view that was not
      // found.
      id = R.id.audio_btn_text;
      TextView audioBtnText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (audioBtnText == null) {
        break missingId;
      }

      // Looked up with the id written inline rather than through id, since this view is optional
      // and never breaks out.
      ImageView avatarBackground = (ImageView) ViewBindings.findChildViewById(rootView, R.id.avatar_background);

      id = R.id.backgroundCameraOff;
      View backgroundCameraOff = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCameraOff == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      ImageView btnAccept = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnReject;
      ImageView btnReject = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.callActions;
      ConstraintLayout callActions = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (callActions == null) {
        break missingId;
      }

      id = R.id.callAnimatedArrows;
      CallArrowsView callAnimatedArrows = (CallArrowsView) ViewBindings.findChildViewById(rootView, id);
      if (callAnimatedArrows == null) {
        break missingId;
      }

      // Optional like avatarBackground: there is no null check, so a missing view leaves the field
      // null.
      RelativeLayout callAvatarView = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.callAvatarView);

      id = R.id.callButtonsIncoming;
      ConstraintLayout callButtonsIncoming = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (callButtonsIncoming == null) {
        break missingId;
      }

      id = R.id.chat_btn;
      ImageView chatBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      id = R.id.chat_btn_text;
      TextView chatBtnText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chatBtnText == null) {
        break missingId;
      }

      id = R.id.conference_audio_view;
      ConferenceAudioView conferenceAudioView = (ConferenceAudioView) ViewBindings.findChildViewById(rootView, id);
      if (conferenceAudioView == null) {
        break missingId;
      }

      id = R.id.conference_invitation_icon;
      ImageView conferenceInvitationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (conferenceInvitationIcon == null) {
        break missingId;
      }

      id = R.id.conference_invitation_icon_background;
      ImageView conferenceInvitationIconBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (conferenceInvitationIconBackground == null) {
        break missingId;
      }

      id = R.id.gfx_surface_view;
      GFXSelfviewSurface gfxSurfaceView = (GFXSelfviewSurface) ViewBindings.findChildViewById(rootView, id);
      if (gfxSurfaceView == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.iv_call_avatar;
      AvatarView ivCallAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (ivCallAvatar == null) {
        break missingId;
      }

      // The root itself is taken by cast rather than by a child search, because findChildViewById
      // skips the view it starts from.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.switch_camera_btn;
      ImageView switchCameraBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (switchCameraBtn == null) {
        break missingId;
      }

      id = R.id.switch_sound_btn;
      ImageView switchSoundBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (switchSoundBtn == null) {
        break missingId;
      }

      id = R.id.switch_speaker;
      ImageView switchSpeaker = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (switchSpeaker == null) {
        break missingId;
      }

      id = R.id.switch_speaker_list_opener;
      ImageView switchSpeakerListOpener = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (switchSpeakerListOpener == null) {
        break missingId;
      }

      id = R.id.switch_speaker_text;
      TextView switchSpeakerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (switchSpeakerText == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      TextView tvAccept = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tv_hangup;
      TextView tvHangup = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHangup == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vg_call;
      LockableRelativeLayout vgCall = (LockableRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (vgCall == null) {
        break missingId;
      }

      id = R.id.video_btn_text;
      TextView videoBtnText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoBtnText == null) {
        break missingId;
      }

      // Reached only if all required lookups succeeded; the two optional views pass through as
      // found, possibly null.
      return new FragmentReceiveCallBinding((RelativeLayout) rootView, audioBtnText,
          avatarBackground, backgroundCameraOff, btnAccept, btnReject, callActions,
          callAnimatedArrows, callAvatarView, callButtonsIncoming, chatBtn, chatBtnText,
          conferenceAudioView, conferenceInvitationIcon, conferenceInvitationIconBackground,
          gfxSurfaceView, guidelineLeft, guidelineRight, ivCallAvatar, parent, switchCameraBtn,
          switchSoundBtn, switchSpeaker, switchSpeakerListOpener, switchSpeakerText, tvAccept,
          tvHangup, tvSubTitle, tvTitle, vgCall, videoBtnText);
    }
    // Turns the numeric id of the failed lookup into its resource name. For example, a missing
    // btnAccept leaves id = R.id.btnAccept, which getResourceName gives in the package:type/entry
    // form, ending in id/btnAccept.
    String missingId = rootView.getResources().getResourceName(id);
    // If BindingErrorReporter.report returns, bind returns null, so a caller of bind or inflate
    // can receive null here.
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
