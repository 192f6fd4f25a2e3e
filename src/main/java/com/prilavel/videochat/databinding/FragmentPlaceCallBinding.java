/*
 * Keeps typed references to the views of the fragment_place_call layout so callers do not have to
 * look them up again. inflate builds the layout and passes its root to bind, which finds each
 * child by id. A required view that is absent stops binding at once, while fields marked @Nullable
 * take whatever the lookup returns, including null. On success all references are stored once in
 * final fields. On failure the resource name of the missing id goes to BindingErrorReporter and
 * bind returns null, so a caller gets either a complete binding or nothing.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.ConferenceAudioView;
import com.vc.gui.views.LockableRelativeLayout;
import com.vc.gui.views.opengl.GFXSelfviewSurface;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Immutable: every field is final and set once by the private constructor, so each inflated view
 * tree needs its own binding instance.
 */
public final class FragmentPlaceCallBinding implements ViewBinding {
  /**
   * The exact view passed to bind, narrowed to RelativeLayout; getRoot returns it and the parent
   * field holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView audioBtnText;

  @Nullable
  public final ImageView avatarBackground;

  @NonNull
  public final View backgroundCameraOff;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ConstraintLayout callActions;

  @Nullable
  public final RelativeLayout callAvatarView;

  @Nullable
  public final RelativeLayout callButtonsOutgoing;

  @Nullable
  public final ImageView chatBtn;

  @Nullable
  public final TextView chatBtnText;

  @NonNull
  public final ConferenceAudioView conferenceAudioView;

  @Nullable
  public final ImageView conferenceInvitationIcon;

  @Nullable
  public final ImageView conferenceInvitationIconBackground;

  @NonNull
  public final GFXSelfviewSurface gfxSurfaceView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @Nullable
  public final TextView hangUpBtnText;

  @Nullable
  public final ConstraintLayout icAvatarBack;

  @NonNull
  public final AvatarView ivCallAvatar;

  /**
   * Not a child view: bind casts the root itself and stores it here, so parent and getRoot() refer
   * to one object.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final ImageView switchCameraBtn;

  @NonNull
  public final ImageView switchSoundBtn;

  @NonNull
  public final ImageView switchSpeaker;

  @NonNull
  public final ImageView switchSpeakerListOpener;

  @NonNull
  public final TextView switchSpeakerText;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LockableRelativeLayout vgCall;

  @NonNull
  public final TextView videoBtnText;

  /**
   * Private, so instances come only from bind after every required view is known to be non-null.
   * Many parameters share a type, so a swapped argument in the call from bind would still compile
   * but wire the wrong view.
   */
  private FragmentPlaceCallBinding(@NonNull RelativeLayout rootView, @NonNull TextView audioBtnText,
      @Nullable ImageView avatarBackground, @NonNull View backgroundCameraOff,
      @NonNull ImageView btnCancel, @NonNull ConstraintLayout callActions,
      @Nullable RelativeLayout callAvatarView, @Nullable RelativeLayout callButtonsOutgoing,
      @Nullable ImageView chatBtn, @Nullable TextView chatBtnText,
      @NonNull ConferenceAudioView conferenceAudioView,
      @Nullable ImageView conferenceInvitationIcon,
      @Nullable ImageView conferenceInvitationIconBackground,
      @NonNull GFXSelfviewSurface gfxSurfaceView, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @Nullable TextView hangUpBtnText,
      @Nullable ConstraintLayout icAvatarBack, @NonNull AvatarView ivCallAvatar,
      @NonNull RelativeLayout parent, @NonNull ImageView switchCameraBtn,
      @NonNull ImageView switchSoundBtn, @NonNull ImageView switchSpeaker,
      @NonNull ImageView switchSpeakerListOpener, @NonNull TextView switchSpeakerText,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull LockableRelativeLayout vgCall, @NonNull TextView videoBtnText) {
    this.rootView = rootView;
    this.audioBtnText = audioBtnText;
    this.avatarBackground = avatarBackground;
    this.backgroundCameraOff = backgroundCameraOff;
    this.btnCancel = btnCancel;
    this.callActions = callActions;
    this.callAvatarView = callAvatarView;
    this.callButtonsOutgoing = callButtonsOutgoing;
    this.chatBtn = chatBtn;
    this.chatBtnText = chatBtnText;
    this.conferenceAudioView = conferenceAudioView;
    this.conferenceInvitationIcon = conferenceInvitationIcon;
    this.conferenceInvitationIconBackground = conferenceInvitationIconBackground;
    this.gfxSurfaceView = gfxSurfaceView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.hangUpBtnText = hangUpBtnText;
    this.icAvatarBack = icAvatarBack;
    this.ivCallAvatar = ivCallAvatar;
    this.parent = parent;
    this.switchCameraBtn = switchCameraBtn;
    this.switchSoundBtn = switchSoundBtn;
    this.switchSpeaker = switchSpeaker;
    this.switchSpeakerListOpener = switchSpeakerListOpener;
    this.switchSpeakerText = switchSpeakerText;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.vgCall = vgCall;
    this.videoBtnText = videoBtnText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view given to bind, with no lookup and no copy.
    return rootView;
  }

  public static FragmentPlaceCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container from which to build the root's layout
    // params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static FragmentPlaceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so bind receives the layout root rather than the
    // container; attaching is then done by addView below. If attachToParent is true while parent
    // is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_place_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach; a missing required view makes this return null
    // even though the root may already be in parent.
    return bind(root);
  }

  /**
   * Required views are checked in a fixed order and binding stops at the first absent one; with
   * both tv_title and vg_call missing, only tv_title is reported because its check runs first.
   */
  public static FragmentPlaceCallBinding bind(@NonNull View rootView) {
    // Optional views are looked up without a null check.
    int id;
    // Labeled block: break missingId skips the return and falls to the error path below, where id
    // still holds the id that failed.
    missingId: {
      id = R.id.audio_btn_text;
      TextView audioBtnText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (audioBtnText == null) {
        break missingId;
      }

      // Optional lookups do not update id, so it keeps the last required id; this causes no harm
      // because these lookups never break out.
      ImageView avatarBackground = (ImageView) ViewBindings.findChildViewById(rootView, R.id.avatar_background);

      id = R.id.backgroundCameraOff;
      View backgroundCameraOff = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCameraOff == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ImageView btnCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.callActions;
      ConstraintLayout callActions = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (callActions == null) {
        break missingId;
      }

      RelativeLayout callAvatarView = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.callAvatarView);

      RelativeLayout callButtonsOutgoing =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.callButtonsOutgoing);

      ImageView chatBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.chat_btn);

      TextView chatBtnText = (TextView) ViewBindings.findChildViewById(rootView, R.id.chat_btn_text);

      id = R.id.conference_audio_view;
      ConferenceAudioView conferenceAudioView = (ConferenceAudioView) ViewBindings.findChildViewById(rootView, id);
      if (conferenceAudioView == null) {
        break missingId;
      }

      ImageView conferenceInvitationIcon =
          (ImageView) ViewBindings.findChildViewById(rootView, R.id.conference_invitation_icon);

      ImageView conferenceInvitationIconBackground =
          (ImageView) ViewBindings.findChildViewById(rootView, R.id.conference_invitation_icon_background);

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

      TextView hangUpBtnText = (TextView) ViewBindings.findChildViewById(rootView, R.id.hang_up_btn_text);

      ConstraintLayout icAvatarBack = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.ic_avatar_back);

      id = R.id.iv_call_avatar;
      AvatarView ivCallAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (ivCallAvatar == null) {
        break missingId;
      }

      // The root is reused here rather than found as a child; the cast throws ClassCastException
      // if the inflated root is not a RelativeLayout.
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

      // Reached only when every required lookup returned non-null; the root cast here carries the
      // same RelativeLayout precondition as parent.
      return new FragmentPlaceCallBinding((RelativeLayout) rootView, audioBtnText, avatarBackground,
          backgroundCameraOff, btnCancel, callActions, callAvatarView, callButtonsOutgoing, chatBtn,
          chatBtnText, conferenceAudioView, conferenceInvitationIcon,
          conferenceInvitationIconBackground, gfxSurfaceView, guidelineLeft, guidelineRight,
          hangUpBtnText, icAvatarBack, ivCallAvatar, parent, switchCameraBtn, switchSoundBtn,
          switchSpeaker, switchSpeakerListOpener, switchSpeakerText, tvSubTitle, tvTitle, vgCall,
          videoBtnText);
    }
    // getResourceName gives the full package:type/entry name of the id that failed, so the report
    // names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // The failure is reported rather than thrown, so code that uses the result without a null
    // check fails later with NullPointerException.
    return null;
  }
}
