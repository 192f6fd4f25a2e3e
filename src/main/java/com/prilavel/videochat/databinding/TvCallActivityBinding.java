/*
 * Holds the views of the call screen layout: dialog parts, mute and camera icons, video and
 * selfview areas, menus, a footer and a toolbar. inflate creates the layout and calls bind. bind
 * searches the root for 24 required ids in a fixed order and stops at the first one not found,
 * reporting its resource name and returning null. The tv_toolbar view is bound again with
 * TvCallToolbarBinding, and that nested binding, rather than the raw view, is what gets stored.
 * The constructor only assigns fields; every check happens in bind.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.tv.gui.widget.AdditionalConferenceMenu;
import com.prilavel.tv.gui.widget.ButtonVideoWindowModeSelection;
import com.prilavel.tv.gui.widget.ReplicaView;
import com.prilavel.tv.gui.widget.TvConferenceFooterView;
import com.prilavel.tv.gui.widget.TvOnPodiumNotificationView;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.ConferenceDotsView;
import com.vc.gui.views.opengl.GFXSelfviewSurface;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvCallActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout additionalSecondLvlDialog;

  @NonNull
  public final ImageView camIsOff;

  @NonNull
  public final FrameLayout confDialogAcceptButton;

  @NonNull
  public final AvatarView confDialogAvatarView;

  @NonNull
  public final TextView confDialogMsg;

  @NonNull
  public final FrameLayout confDialogRejectButton;

  @NonNull
  public final TextView confDialogTitle;

  /**
   * Parent of the confDialog views above; those are looked up directly under the root, not through
   * this container.
   */
  @NonNull
  public final FrameLayout conferenceDialogContainer;

  @NonNull
  public final ConferenceDotsView dotsLayout;

  @NonNull
  public final ImageView feccPtzView;

  @NonNull
  public final TvConferenceFooterView footer;

  @NonNull
  public final RelativeLayout frContainer;

  @NonNull
  public final ConstraintLayout mainVideoContainer;

  @NonNull
  public final RelativeLayout menuContainer;

  @NonNull
  public final ImageView micIsMute;

  @NonNull
  public final AdditionalConferenceMenu newAdditionalConferenceMenu;

  @NonNull
  public final TvOnPodiumNotificationView noPodiumNotification;

  @NonNull
  public final ReplicaView replicaView;

  @NonNull
  public final FrameLayout selfiewContainer;

  @NonNull
  public final GFXSelfviewSurface selfviewSurface;

  @NonNull
  public final TextView textView;

  @NonNull
  public final FrameLayout tvBackgroundView;

  /**
   * This is the binding of the included toolbar, not a view, so the toolbar's own views are
   * reached through this object.
   */
  @NonNull
  public final TvCallToolbarBinding tvToolbar;

  @NonNull
  public final ButtonVideoWindowModeSelection videoWindowSelectionModeBtn;

  /**
   * The parameter order must match the argument order in bind's return statement. Many parameters
   * share a type, so a swap would still compile and silently mix up fields.
   */
  private TvCallActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout additionalSecondLvlDialog, @NonNull ImageView camIsOff,
      @NonNull FrameLayout confDialogAcceptButton, @NonNull AvatarView confDialogAvatarView,
      @NonNull TextView confDialogMsg, @NonNull FrameLayout confDialogRejectButton,
      @NonNull TextView confDialogTitle, @NonNull FrameLayout conferenceDialogContainer,
      @NonNull ConferenceDotsView dotsLayout, @NonNull ImageView feccPtzView,
      @NonNull TvConferenceFooterView footer, @NonNull RelativeLayout frContainer,
      @NonNull ConstraintLayout mainVideoContainer, @NonNull RelativeLayout menuContainer,
      @NonNull ImageView micIsMute, @NonNull AdditionalConferenceMenu newAdditionalConferenceMenu,
      @NonNull TvOnPodiumNotificationView noPodiumNotification, @NonNull ReplicaView replicaView,
      @NonNull FrameLayout selfiewContainer, @NonNull GFXSelfviewSurface selfviewSurface,
      @NonNull TextView textView, @NonNull FrameLayout tvBackgroundView,
      @NonNull TvCallToolbarBinding tvToolbar,
      @NonNull ButtonVideoWindowModeSelection videoWindowSelectionModeBtn) {
    this.rootView = rootView;
    this.additionalSecondLvlDialog = additionalSecondLvlDialog;
    this.camIsOff = camIsOff;
    this.confDialogAcceptButton = confDialogAcceptButton;
    this.confDialogAvatarView = confDialogAvatarView;
    this.confDialogMsg = confDialogMsg;
    this.confDialogRejectButton = confDialogRejectButton;
    this.confDialogTitle = confDialogTitle;
    this.conferenceDialogContainer = conferenceDialogContainer;
    this.dotsLayout = dotsLayout;
    this.feccPtzView = feccPtzView;
    this.footer = footer;
    this.frContainer = frContainer;
    this.mainVideoContainer = mainVideoContainer;
    this.menuContainer = menuContainer;
    this.micIsMute = micIsMute;
    this.newAdditionalConferenceMenu = newAdditionalConferenceMenu;
    this.noPodiumNotification = noPodiumNotification;
    this.replicaView = replicaView;
    this.selfiewContainer = selfiewContainer;
    this.selfviewSurface = selfviewSurface;
    this.textView = textView;
    this.tvBackgroundView = tvBackgroundView;
    this.tvToolbar = tvToolbar;
    this.videoWindowSelectionModeBtn = videoWindowSelectionModeBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvCallActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvCallActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.tv_call_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvCallActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id and then breaks out on null. The error path after the block
    // therefore always knows which view was missing.
    missingId: {
      id = R.id.additional_second_lvl_dialog;
      FrameLayout additionalSecondLvlDialog = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (additionalSecondLvlDialog == null) {
        break missingId;
      }

      id = R.id.cam_is_off;
      ImageView camIsOff = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (camIsOff == null) {
        break missingId;
      }

      // The casts must match the view types in the layout. A view with the right id but a
      // different type throws ClassCastException instead of being reported as missing.
      id = R.id.conf_dialog_accept_button;
      FrameLayout confDialogAcceptButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (confDialogAcceptButton == null) {
        break missingId;
      }

      id = R.id.conf_dialog_avatar_view;
      AvatarView confDialogAvatarView = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (confDialogAvatarView == null) {
        break missingId;
      }

      id = R.id.conf_dialog_msg;
      TextView confDialogMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confDialogMsg == null) {
        break missingId;
      }

      id = R.id.conf_dialog_reject_button;
      FrameLayout confDialogRejectButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (confDialogRejectButton == null) {
        break missingId;
      }

      id = R.id.conf_dialog_title;
      TextView confDialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confDialogTitle == null) {
        break missingId;
      }

      id = R.id.conference_dialog_container;
      FrameLayout conferenceDialogContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (conferenceDialogContainer == null) {
        break missingId;
      }

      id = R.id.dotsLayout;
      ConferenceDotsView dotsLayout = (ConferenceDotsView) ViewBindings.findChildViewById(rootView, id);
      if (dotsLayout == null) {
        break missingId;
      }

      id = R.id.fecc_ptz_view;
      ImageView feccPtzView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (feccPtzView == null) {
        break missingId;
      }

      // Custom view classes such as TvConferenceFooterView are cast directly, so the layout must
      // declare exactly these classes or subclasses of them.
      id = R.id.footer;
      TvConferenceFooterView footer = (TvConferenceFooterView) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.fr_container;
      RelativeLayout frContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (frContainer == null) {
        break missingId;
      }

      id = R.id.main_video_container;
      ConstraintLayout mainVideoContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainVideoContainer == null) {
        break missingId;
      }

      id = R.id.menu_container;
      RelativeLayout menuContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.mic_is_mute;
      ImageView micIsMute = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (micIsMute == null) {
        break missingId;
      }

      id = R.id.new_additional_conference_menu;
      AdditionalConferenceMenu newAdditionalConferenceMenu = (AdditionalConferenceMenu) ViewBindings.findChildViewById(rootView, id);
      if (newAdditionalConferenceMenu == null) {
        break missingId;
      }

      id = R.id.no_podium_notification;
      TvOnPodiumNotificationView noPodiumNotification = (TvOnPodiumNotificationView) ViewBindings.findChildViewById(rootView, id);
      if (noPodiumNotification == null) {
        break missingId;
      }

      id = R.id.replicaView;
      ReplicaView replicaView = (ReplicaView) ViewBindings.findChildViewById(rootView, id);
      if (replicaView == null) {
        break missingId;
      }

      id = R.id.selfiew_container;
      FrameLayout selfiewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (selfiewContainer == null) {
        break missingId;
      }

      id = R.id.selfview_surface;
      GFXSelfviewSurface selfviewSurface = (GFXSelfviewSurface) ViewBindings.findChildViewById(rootView, id);
      if (selfviewSurface == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_background_view;
      FrameLayout tvBackgroundView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundView == null) {
        break missingId;
      }

      id = R.id.tv_toolbar;
      // This id is fetched as a plain View because only its presence is checked here; its typed
      // contents are resolved by TvCallToolbarBinding.bind on the next step.
      View tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }
      // The nested binding is built before the last lookup, so it is created even when
      // video_window_selection_mode_btn turns out to be missing and null is returned.
      TvCallToolbarBinding binding_tvToolbar = TvCallToolbarBinding.bind(tvToolbar);

      // This is the last of the 24 lookups, and the object is constructed only after it succeeds.
      id = R.id.video_window_selection_mode_btn;
      ButtonVideoWindowModeSelection videoWindowSelectionModeBtn = (ButtonVideoWindowModeSelection) ViewBindings.findChildViewById(rootView, id);
      if (videoWindowSelectionModeBtn == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, and rootView is cast to
      // FrameLayout, the root type the layout is expected to have.
      return new TvCallActivityBinding((FrameLayout) rootView, additionalSecondLvlDialog, camIsOff,
          confDialogAcceptButton, confDialogAvatarView, confDialogMsg, confDialogRejectButton,
          confDialogTitle, conferenceDialogContainer, dotsLayout, feccPtzView, footer, frContainer,
          mainVideoContainer, menuContainer, micIsMute, newAdditionalConferenceMenu,
          noPodiumNotification, replicaView, selfiewContainer, selfviewSurface, textView,
          tvBackgroundView, binding_tvToolbar, videoWindowSelectionModeBtn);
    }
    // For example, if every view up to menu_container is found and mic_is_mute is not, id is
    // R.id.mic_is_mute. The report names it, and no later ids are checked.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
