/*
 * Wraps the views of the R.layout.activity_call layout in one object, so callers reach each view
 * through a typed field instead of repeated id lookups. Both inflate overloads build the view tree
 * with a LayoutInflater and pass its root to bind. bind finds each required child by id, casts it
 * to the field's type, and passes them all to the private constructor. bind stops at the first id
 * it cannot find, reports that id's resource name through BindingErrorReporter, and returns null,
 * so a binding is built only after every looked-up view has been found.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.ConferenceAudioView;
import com.vc.gui.views.ConferenceDotsView;
import com.vc.gui.views.ConferenceMoreView;
import com.vc.gui.views.ConferenceReactionView;
import com.vc.gui.views.ConferenceRoleView;
import com.vc.gui.views.ConferenceSnackBar;
import com.vc.gui.views.LockableRelativeLayout;
import com.vc.gui.views.opengl.GFXSelfviewSurface;
import com.vc.gui.views.slideshow.ConferenceSlideShowView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCallBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot. bind casts whatever view
   * it receives to RelativeLayout, so binding a root of another class fails with a
   * ClassCastException rather than a missing-id report.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is set once by bind from the id paired with it there, such as
   * R.id.audio_list for this one. The fields are final, so a binding keeps pointing at the views
   * of the tree it was built from; re-inflating needs a new binding.
   */
  @NonNull
  public final LinearLayout audioList;

  @NonNull
  public final TextView badgeMessages;

  @NonNull
  public final ImageButton btnExpertMode;

  @NonNull
  public final ImageButton btnExpertModeFlashlight;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ConferenceAudioView conferenceAudioView;

  @NonNull
  public final ConferenceMoreView conferenceMoreView;

  @NonNull
  public final ConferenceDotsView dotsLayout;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final ConferenceSnackBar hintView;

  @NonNull
  public final Button interpretationButton;

  @NonNull
  public final ImageView ivAddParticipant;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivGreyEllipse;

  @NonNull
  public final ImageView ivOpenChat;

  @NonNull
  public final ImageView ivRotationAngel;

  @NonNull
  public final RecyclerView leaderActionsRecycler;

  /**
   * Refers to the same object as rootView. bind takes it from the root itself rather than from a
   * child lookup, so it can never be the missing view.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayout moreSettings;

  @NonNull
  public final ImageView noMic;

  @NonNull
  public final ImageView noPodium;

  @NonNull
  public final ImageView noVideo;

  @NonNull
  public final FrameLayout notificationContainer;

  @NonNull
  public final ProgressBar pbHwWait;

  @NonNull
  public final TextView peersCount;

  @NonNull
  public final RelativeLayout peersCountZone;

  @NonNull
  public final ImageView peersImage;

  @NonNull
  public final LinearLayout reactionContainer;

  @NonNull
  public final TextView reactionCount;

  @NonNull
  public final ImageView reactionImage;

  @NonNull
  public final ImageButton reactionOpenIcon;

  @NonNull
  public final RelativeLayout reactionOpenLayout;

  @NonNull
  public final LinearLayout reactions;

  @NonNull
  public final RelativeLayout reactionsCountZone;

  @NonNull
  public final ConferenceReactionView reactionsView;

  @NonNull
  public final RelativeLayout rlAudioCallInfo;

  @NonNull
  public final RelativeLayout rlCall;

  @NonNull
  public final RelativeLayout rlGl;

  @NonNull
  public final ConferenceRoleView roleView;

  @NonNull
  public final GFXSelfviewSurface selfviewSurface;

  @NonNull
  public final ConferenceSlideShowView slideshowView;

  @NonNull
  public final LinearLayout statusContainer;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final TextView translatorNotFromDesktop;

  @NonNull
  public final TextView tvDisplayName;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final LockableRelativeLayout vgCall;

  /**
   * Private, so bind is the only way to create an instance. It stores the references as given and
   * checks none of them, relying on bind to have rejected missing views first.
   */
  private ActivityCallBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout audioList,
      @NonNull TextView badgeMessages, @NonNull ImageButton btnExpertMode,
      @NonNull ImageButton btnExpertModeFlashlight, @NonNull ImageButton btnShare,
      @NonNull ConferenceAudioView conferenceAudioView,
      @NonNull ConferenceMoreView conferenceMoreView, @NonNull ConferenceDotsView dotsLayout,
      @NonNull FrameLayout footer, @NonNull ConferenceSnackBar hintView,
      @NonNull Button interpretationButton, @NonNull ImageView ivAddParticipant,
      @NonNull AvatarView ivAvatar, @NonNull ImageView ivGreyEllipse, @NonNull ImageView ivOpenChat,
      @NonNull ImageView ivRotationAngel, @NonNull RecyclerView leaderActionsRecycler,
      @NonNull RelativeLayout mainLayout, @NonNull LinearLayout moreSettings,
      @NonNull ImageView noMic, @NonNull ImageView noPodium, @NonNull ImageView noVideo,
      @NonNull FrameLayout notificationContainer, @NonNull ProgressBar pbHwWait,
      @NonNull TextView peersCount, @NonNull RelativeLayout peersCountZone,
      @NonNull ImageView peersImage, @NonNull LinearLayout reactionContainer,
      @NonNull TextView reactionCount, @NonNull ImageView reactionImage,
      @NonNull ImageButton reactionOpenIcon, @NonNull RelativeLayout reactionOpenLayout,
      @NonNull LinearLayout reactions, @NonNull RelativeLayout reactionsCountZone,
      @NonNull ConferenceReactionView reactionsView, @NonNull RelativeLayout rlAudioCallInfo,
      @NonNull RelativeLayout rlCall, @NonNull RelativeLayout rlGl,
      @NonNull ConferenceRoleView roleView, @NonNull GFXSelfviewSurface selfviewSurface,
      @NonNull ConferenceSlideShowView slideshowView, @NonNull LinearLayout statusContainer,
      @NonNull FrameLayout toolbarContainer, @NonNull TextView translatorNotFromDesktop,
      @NonNull TextView tvDisplayName, @NonNull TextView tvTimer,
      @NonNull LockableRelativeLayout vgCall) {
    // Plain reference assignments. Each field aliases the live view inside the inflated tree, so
    // changes made through a field show on screen.
    this.rootView = rootView;
    this.audioList = audioList;
    this.badgeMessages = badgeMessages;
    this.btnExpertMode = btnExpertMode;
    this.btnExpertModeFlashlight = btnExpertModeFlashlight;
    this.btnShare = btnShare;
    this.conferenceAudioView = conferenceAudioView;
    this.conferenceMoreView = conferenceMoreView;
    this.dotsLayout = dotsLayout;
    this.footer = footer;
    this.hintView = hintView;
    this.interpretationButton = interpretationButton;
    this.ivAddParticipant = ivAddParticipant;
    this.ivAvatar = ivAvatar;
    this.ivGreyEllipse = ivGreyEllipse;
    this.ivOpenChat = ivOpenChat;
    this.ivRotationAngel = ivRotationAngel;
    this.leaderActionsRecycler = leaderActionsRecycler;
    this.mainLayout = mainLayout;
    this.moreSettings = moreSettings;
    this.noMic = noMic;
    this.noPodium = noPodium;
    this.noVideo = noVideo;
    this.notificationContainer = notificationContainer;
    this.pbHwWait = pbHwWait;
    this.peersCount = peersCount;
    this.peersCountZone = peersCountZone;
    this.peersImage = peersImage;
    this.reactionContainer = reactionContainer;
    this.reactionCount = reactionCount;
    this.reactionImage = reactionImage;
    this.reactionOpenIcon = reactionOpenIcon;
    this.reactionOpenLayout = reactionOpenLayout;
    this.reactions = reactions;
    this.reactionsCountZone = reactionsCountZone;
    this.reactionsView = reactionsView;
    this.rlAudioCallInfo = rlAudioCallInfo;
    this.rlCall = rlCall;
    this.rlGl = rlGl;
    this.roleView = roleView;
    this.selfviewSurface = selfviewSurface;
    this.slideshowView = slideshowView;
    this.statusContainer = statusContainer;
    this.toolbarContainer = toolbarContainer;
    this.translatorNotFromDesktop = translatorNotFromDesktop;
    this.tvDisplayName = tvDisplayName;
    this.tvTimer = tvTimer;
    this.vgCall = vgCall;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the ViewBinding return type to RelativeLayout, so callers get the root without a
    // cast.
    return rootView;
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere. The caller must place it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot. A non-null parent is used only to build the root's
    // layout params, and LayoutInflater then returns the layout root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs, so the root is already added to parent even if bind
      // then fails. Parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and casts it to the field's type. A view that is
   * present under the right id but is of an unrelated class makes its cast throw
   * ClassCastException instead of being reported as missing.
   */
  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Labeled block: every failed check breaks out to the reporting code after the block, and the
    // only other way out is the return of a finished binding. Example: if badge_messages and
    // footer are both absent, audio_list is found, id becomes R.id.badge_messages, and that check
    // breaks. Only badge_messages is reported; footer is never searched.
    missingId: {
      id = R.id.audio_list;
      // ViewBindings.findChildViewById searches the children of rootView and yields null when none
      // carries the id. That null is the case each following check catches.
      LinearLayout audioList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (audioList == null) {
        break missingId;
      }

      id = R.id.badge_messages;
      TextView badgeMessages = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeMessages == null) {
        break missingId;
      }

      id = R.id.btn_expert_mode;
      ImageButton btnExpertMode = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnExpertMode == null) {
        break missingId;
      }

      id = R.id.btn_expert_mode_flashlight;
      ImageButton btnExpertModeFlashlight = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnExpertModeFlashlight == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageButton btnShare = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // The conference views are cast the same way as the platform widgets. The class declared in
      // the layout for this id must be ConferenceAudioView or a subclass of it.
      id = R.id.conference_audio_view;
      ConferenceAudioView conferenceAudioView = (ConferenceAudioView) ViewBindings.findChildViewById(rootView, id);
      if (conferenceAudioView == null) {
        break missingId;
      }

      id = R.id.conference_more_view;
      ConferenceMoreView conferenceMoreView = (ConferenceMoreView) ViewBindings.findChildViewById(rootView, id);
      if (conferenceMoreView == null) {
        break missingId;
      }

      // R.id holds ids from every layout of the app, so a reference that compiles still yields
      // null here when activity_call itself has no view with this id. The camel-case spelling of
      // this id and of R.id.interpretationButton is part of the id name.
      id = R.id.dotsLayout;
      ConferenceDotsView dotsLayout = (ConferenceDotsView) ViewBindings.findChildViewById(rootView, id);
      if (dotsLayout == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.hint_view;
      ConferenceSnackBar hintView = (ConferenceSnackBar) ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.interpretationButton;
      Button interpretationButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (interpretationButton == null) {
        break missingId;
      }

      id = R.id.iv_add_participant;
      ImageView ivAddParticipant = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAddParticipant == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_grey_ellipse;
      ImageView ivGreyEllipse = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGreyEllipse == null) {
        break missingId;
      }

      id = R.id.iv_open_chat;
      ImageView ivOpenChat = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivOpenChat == null) {
        break missingId;
      }

      id = R.id.iv_rotation_angel;
      ImageView ivRotationAngel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRotationAngel == null) {
        break missingId;
      }

      // The cast targets the androidx RecyclerView class, so the view at this id must be that
      // class or a subclass.
      id = R.id.leader_actions_recycler;
      RecyclerView leaderActionsRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (leaderActionsRecycler == null) {
        break missingId;
      }

      // No lookup and no null check here, because the root itself serves as mainLayout. At this
      // point id still holds R.id.leader_actions_recycler, but nothing can break out before id is
      // reassigned on the next lookup.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.more_settings;
      LinearLayout moreSettings = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (moreSettings == null) {
        break missingId;
      }

      id = R.id.no_mic;
      ImageView noMic = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noMic == null) {
        break missingId;
      }

      id = R.id.no_podium;
      ImageView noPodium = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noPodium == null) {
        break missingId;
      }

      id = R.id.no_video;
      ImageView noVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noVideo == null) {
        break missingId;
      }

      id = R.id.notification_container;
      FrameLayout notificationContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.pb_hw_wait;
      ProgressBar pbHwWait = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbHwWait == null) {
        break missingId;
      }

      id = R.id.peers_count;
      TextView peersCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (peersCount == null) {
        break missingId;
      }

      id = R.id.peers_count_zone;
      RelativeLayout peersCountZone = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (peersCountZone == null) {
        break missingId;
      }

      id = R.id.peers_image;
      ImageView peersImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (peersImage == null) {
        break missingId;
      }

      id = R.id.reaction_container;
      LinearLayout reactionContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reactionContainer == null) {
        break missingId;
      }

      id = R.id.reaction_count;
      TextView reactionCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reactionCount == null) {
        break missingId;
      }

      id = R.id.reaction_image;
      ImageView reactionImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reactionImage == null) {
        break missingId;
      }

      id = R.id.reaction_open_icon;
      ImageButton reactionOpenIcon = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (reactionOpenIcon == null) {
        break missingId;
      }

      id = R.id.reaction_open_layout;
      RelativeLayout reactionOpenLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (reactionOpenLayout == null) {
        break missingId;
      }

      id = R.id.reactions;
      LinearLayout reactions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reactions == null) {
        break missingId;
      }

      id = R.id.reactions_count_zone;
      RelativeLayout reactionsCountZone = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (reactionsCountZone == null) {
        break missingId;
      }

      id = R.id.reactions_view;
      ConferenceReactionView reactionsView = (ConferenceReactionView) ViewBindings.findChildViewById(rootView, id);
      if (reactionsView == null) {
        break missingId;
      }

      id = R.id.rl_audio_call_info;
      RelativeLayout rlAudioCallInfo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlAudioCallInfo == null) {
        break missingId;
      }

      id = R.id.rl_call;
      RelativeLayout rlCall = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlCall == null) {
        break missingId;
      }

      id = R.id.rl_gl;
      RelativeLayout rlGl = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlGl == null) {
        break missingId;
      }

      id = R.id.role_view;
      ConferenceRoleView roleView = (ConferenceRoleView) ViewBindings.findChildViewById(rootView, id);
      if (roleView == null) {
        break missingId;
      }

      id = R.id.selfview_surface;
      GFXSelfviewSurface selfviewSurface = (GFXSelfviewSurface) ViewBindings.findChildViewById(rootView, id);
      if (selfviewSurface == null) {
        break missingId;
      }

      id = R.id.slideshow_view;
      ConferenceSlideShowView slideshowView = (ConferenceSlideShowView) ViewBindings.findChildViewById(rootView, id);
      if (slideshowView == null) {
        break missingId;
      }

      id = R.id.status_container;
      LinearLayout statusContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.translator_not_from_desktop;
      TextView translatorNotFromDesktop = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (translatorNotFromDesktop == null) {
        break missingId;
      }

      id = R.id.tv_display_name;
      TextView tvDisplayName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // Last lookup. Control reaches the constructor below only once this check passes, so every
      // field of a returned binding is non-null.
      id = R.id.vg_call;
      LockableRelativeLayout vgCall = (LockableRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (vgCall == null) {
        break missingId;
      }

      // The root is cast once more and passed first, followed by the locals in the constructor's
      // parameter order. Many parameters share a type (TextView, ImageView, RelativeLayout), so a
      // reordering would still compile but would swap fields; both lists must stay aligned.
      return new ActivityCallBinding((RelativeLayout) rootView, audioList, badgeMessages,
          btnExpertMode, btnExpertModeFlashlight, btnShare, conferenceAudioView, conferenceMoreView,
          dotsLayout, footer, hintView, interpretationButton, ivAddParticipant, ivAvatar,
          ivGreyEllipse, ivOpenChat, ivRotationAngel, leaderActionsRecycler, mainLayout,
          moreSettings, noMic, noPodium, noVideo, notificationContainer, pbHwWait, peersCount,
          peersCountZone, peersImage, reactionContainer, reactionCount, reactionImage,
          reactionOpenIcon, reactionOpenLayout, reactions, reactionsCountZone, reactionsView,
          rlAudioCallInfo, rlCall, rlGl, roleView, selfviewSurface, slideshowView, statusContainer,
          toolbarContainer, translatorNotFromDesktop, tvDisplayName, tvTimer, vgCall);
    }
    // Reached only through a break, with id holding the lookup that failed. getResourceName turns
    // that id into its full package:type/entry name, so the message names the view rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // This message is the only record of which view was missing; the return below carries none of
    // it.
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Callers receive null here. Code calling bind or either inflate overload must be ready for a
    // null result whenever the layout might lack one of these views.
    return null;
  }
}
