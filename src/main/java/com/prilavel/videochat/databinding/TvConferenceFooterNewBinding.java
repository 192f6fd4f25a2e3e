/*
 * Gives typed access to the views of the tv_conference_footer_new resource: a FrameLayout root
 * holding two ConstraintLayouts, ten TvConferenceButton widgets, their FrameLayout containers and
 * an unread-messages TextView. Both inflate overloads inflate the layout and hand the tree to
 * bind, the only place a binding is constructed. bind looks up 23 children by id in a fixed order,
 * keeping the current id in a local so the first absent one can be named in a report through
 * BindingErrorReporter. The root needs no lookup: it is cast and passed both as the private root
 * and as the public footer field.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.tv.gui.widget.TvConferenceButton;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvConferenceFooterNewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout camBtnContainer;

  /**
   * centerContainer and rightContainer are the two ConstraintLayout children; they are required
   * like every other lookup, and a null one ends bind the same way.
   */
  public final ConstraintLayout centerContainer;

  public final FrameLayout chatBtnContainer;

  /**
   * footer and rootView hold the same view; bind passes the root into both constructor slots.
   */
  public final FrameLayout footer;

  /**
   * hangupPtnContainer and selfiewBtnContainer keep the spelling of their resource ids,
   * hangup_ptn_container and selfiew_btn_container, which bind uses for the lookup.
   */
  public final FrameLayout hangupPtnContainer;

  public final FrameLayout micBtnContainer;

  public final FrameLayout podiumBtnContainer;

  public final FrameLayout ptzBtnContainer;

  public final ConstraintLayout rightContainer;

  public final FrameLayout selfiewBtnContainer;

  public final FrameLayout settingsBtnContainer;

  public final FrameLayout speakerBtnContainer;

  /**
   * Each TvConferenceButton field is filled by casting the looked-up View, so a layout that
   * declares another view class under one of these ids makes bind throw ClassCastException instead
   * of reporting a missing view.
   */
  public final TvConferenceButton tvCamBtn;

  public final TvConferenceButton tvChatBtn;

  public final TextView tvChatsUnreadMsg;

  public final TvConferenceButton tvHangupBtn;

  public final TvConferenceButton tvMicBtn;

  public final TvConferenceButton tvParticipantsBtn;

  public final FrameLayout tvParticipantsBtnContainer;

  public final TvConferenceButton tvPodiumBtn;

  public final TvConferenceButton tvPtzBtn;

  public final TvConferenceButton tvSelfviewBtn;

  public final TvConferenceButton tvSettingsBtn;

  public final TvConferenceButton tvSpeakerBtn;

  /**
   * Private, so bind is the only way to get an instance; the 25 parameters map one to one onto the
   * root and the 24 public fields in declaration order.
   */
  private TvConferenceFooterNewBinding(FrameLayout rootView,
      FrameLayout camBtnContainer, ConstraintLayout centerContainer,
      FrameLayout chatBtnContainer, FrameLayout footer,
      FrameLayout hangupPtnContainer, FrameLayout micBtnContainer,
      FrameLayout podiumBtnContainer, FrameLayout ptzBtnContainer,
      ConstraintLayout rightContainer, FrameLayout selfiewBtnContainer,
      FrameLayout settingsBtnContainer, FrameLayout speakerBtnContainer,
      TvConferenceButton tvCamBtn, TvConferenceButton tvChatBtn,
      TextView tvChatsUnreadMsg, TvConferenceButton tvHangupBtn,
      TvConferenceButton tvMicBtn, TvConferenceButton tvParticipantsBtn,
      FrameLayout tvParticipantsBtnContainer, TvConferenceButton tvPodiumBtn,
      TvConferenceButton tvPtzBtn, TvConferenceButton tvSelfviewBtn,
      TvConferenceButton tvSettingsBtn, TvConferenceButton tvSpeakerBtn) {
    this.rootView = rootView;
    this.camBtnContainer = camBtnContainer;
    this.centerContainer = centerContainer;
    this.chatBtnContainer = chatBtnContainer;
    this.footer = footer;
    this.hangupPtnContainer = hangupPtnContainer;
    this.micBtnContainer = micBtnContainer;
    this.podiumBtnContainer = podiumBtnContainer;
    this.ptzBtnContainer = ptzBtnContainer;
    this.rightContainer = rightContainer;
    this.selfiewBtnContainer = selfiewBtnContainer;
    this.settingsBtnContainer = settingsBtnContainer;
    this.speakerBtnContainer = speakerBtnContainer;
    this.tvCamBtn = tvCamBtn;
    this.tvChatBtn = tvChatBtn;
    this.tvChatsUnreadMsg = tvChatsUnreadMsg;
    this.tvHangupBtn = tvHangupBtn;
    this.tvMicBtn = tvMicBtn;
    this.tvParticipantsBtn = tvParticipantsBtn;
    this.tvParticipantsBtnContainer = tvParticipantsBtnContainer;
    this.tvPodiumBtn = tvPodiumBtn;
    this.tvPtzBtn = tvPtzBtn;
    this.tvSelfviewBtn = tvSelfviewBtn;
    this.tvSettingsBtn = tvSettingsBtn;
    this.tvSpeakerBtn = tvSpeakerBtn;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is inflated without parent layout params and stays detached.
   */
  public static TvConferenceFooterNewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvConferenceFooterNewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the view is added below, and only when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.tv_conference_footer_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvConferenceFooterNewBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    missingId: {
      // The assignment inside the call sets id before each lookup, so when a break fires, id is
      // the id of the view that came back null.
      FrameLayout camBtnContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.cam_btn_container);
      if (camBtnContainer == null) {
        break missingId;
      }

      ConstraintLayout centerContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id = R.id.center_container);
      if (centerContainer == null) {
        break missingId;
      }

      FrameLayout chatBtnContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.chat_btn_container);
      if (chatBtnContainer == null) {
        break missingId;
      }

      // The root is taken as the footer without a lookup, so id is not updated here, and a root of
      // another type throws ClassCastException.
      FrameLayout footer = (FrameLayout) rootView;

      FrameLayout hangupPtnContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.hangup_ptn_container);
      if (hangupPtnContainer == null) {
        break missingId;
      }

      FrameLayout micBtnContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.mic_btn_container);
      if (micBtnContainer == null) {
        break missingId;
      }

      FrameLayout podiumBtnContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.podium_btn_container);
      if (podiumBtnContainer == null) {
        break missingId;
      }

      FrameLayout ptzBtnContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.ptz_btn_container);
      if (ptzBtnContainer == null) {
        break missingId;
      }

      ConstraintLayout rightContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id = R.id.right_container);
      if (rightContainer == null) {
        break missingId;
      }

      FrameLayout selfiewBtnContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.selfiew_btn_container);
      if (selfiewBtnContainer == null) {
        break missingId;
      }

      FrameLayout settingsBtnContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.settings_btn_container);
      if (settingsBtnContainer == null) {
        break missingId;
      }

      FrameLayout speakerBtnContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.speaker_btn_container);
      if (speakerBtnContainer == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the field names; for example, if both tv_mic_btn
      // and tv_participants_btn_container are missing, the report names tv_mic_btn because it is
      // checked first.
      TvConferenceButton tvCamBtn = (TvConferenceButton) ViewBindings.findChildViewById(rootView, id = R.id.tv_cam_btn);
      if (tvCamBtn == null) {
        break missingId;
      }

      TvConferenceButton tvChatBtn = (TvConferenceButton) ViewBindings.findChildViewById(rootView, id = R.id.tv_chat_btn);
      if (tvChatBtn == null) {
        break missingId;
      }

      // tvChatsUnreadMsg is the only TextView among the lookups; like the rest it is required, so
      // a layout without it yields no binding.
      TextView tvChatsUnreadMsg = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_chats_unread_msg);
      if (tvChatsUnreadMsg == null) {
        break missingId;
      }

      TvConferenceButton tvHangupBtn = (TvConferenceButton) ViewBindings.findChildViewById(rootView, id = R.id.tv_hangup_btn);
      if (tvHangupBtn == null) {
        break missingId;
      }

      TvConferenceButton tvMicBtn = (TvConferenceButton) ViewBindings.findChildViewById(rootView, id = R.id.tv_mic_btn);
      if (tvMicBtn == null) {
        break missingId;
      }

      TvConferenceButton tvParticipantsBtn = (TvConferenceButton) ViewBindings.findChildViewById(rootView, id = R.id.tv_participants_btn);
      if (tvParticipantsBtn == null) {
        break missingId;
      }

      FrameLayout tvParticipantsBtnContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.tv_participants_btn_container);
      if (tvParticipantsBtnContainer == null) {
        break missingId;
      }

      TvConferenceButton tvPodiumBtn = (TvConferenceButton) ViewBindings.findChildViewById(rootView, id = R.id.tv_podium_btn);
      if (tvPodiumBtn == null) {
        break missingId;
      }

      TvConferenceButton tvPtzBtn = (TvConferenceButton) ViewBindings.findChildViewById(rootView, id = R.id.tv_ptz_btn);
      if (tvPtzBtn == null) {
        break missingId;
      }

      TvConferenceButton tvSelfviewBtn = (TvConferenceButton) ViewBindings.findChildViewById(rootView, id = R.id.tv_selfview_btn);
      if (tvSelfviewBtn == null) {
        break missingId;
      }

      TvConferenceButton tvSettingsBtn = (TvConferenceButton) ViewBindings.findChildViewById(rootView, id = R.id.tv_settings_btn);
      if (tvSettingsBtn == null) {
        break missingId;
      }

      TvConferenceButton tvSpeakerBtn = (TvConferenceButton) ViewBindings.findChildViewById(rootView, id = R.id.tv_speaker_btn);
      if (tvSpeakerBtn == null) {
        break missingId;
      }

      // footer appears twice: first as the root that getRoot returns, then as the public footer
      // field.
      return new TvConferenceFooterNewBinding(footer, camBtnContainer,
          centerContainer, chatBtnContainer, footer, hangupPtnContainer, micBtnContainer,
          podiumBtnContainer, ptzBtnContainer, rightContainer, selfiewBtnContainer,
          settingsBtnContainer, speakerBtnContainer, tvCamBtn, tvChatBtn, tvChatsUnreadMsg,
          tvHangupBtn, tvMicBtn, tvParticipantsBtn, tvParticipantsBtnContainer, tvPodiumBtn,
          tvPtzBtn, tvSelfviewBtn, tvSettingsBtn, tvSpeakerBtn);
    }
    // Only the first absent view is named; for example, with tv_cam_btn and tv_speaker_btn both
    // absent, the break at tv_cam_btn skips the eleven later lookups and the message carries only
    // tv_cam_btn's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
