/*
 * Shows one row of the conference members list: name, status text, avatar, leader badge, device
 * state icons, reaction icon, an optional group header and a re-invite button. bind fills the row
 * from a PeerConference. It also sets a long click that goes to the not-in-conference handler or
 * the member handler, and the local user's own row calls neither. The re-invite button appears
 * only for peers outside the conference when the participant returned by getCurrentParticipant is
 * a moderator, operator or owner. A search match then replaces the plain title or subtitle with
 * highlighted text, and setTheme applies colours last.
 */
package com.vc.gui.logic;

import engine.AudioEngine;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerConference;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.LeruaStatus;
import com.vc.data.enums.PeerStatus;
import com.vc.gui.activities.ConferenceMembersActivity;
import com.vc.gui.views.AvatarView;
import com.vc.jnilib.data.DeviceStatus;
import com.vc.model.Participant;
import com.vc.model.SearchMatch;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.prilavel.videochat.R;

public class ViewHolderConferenceMember extends ConferenceMemberVH implements ThemeChangeListener {
    private AvatarView mAvatar;
    private TextView mTitleTV;
    private TextView mSubtitleTV;
    private ImageView micStatusImage;
    private ImageView cameraStatusImage;
    private ImageView noAudioImage;
    private ImageView noVideoImage;
    private ImageView leaderImage;
    private TextView mGroupTitleTV;
    private View mPaddingLine;
    /**
     * Recomputed on every bind, because a recycled holder may have been bound under another role.
     */
    private boolean userHasModeratorRights;
    private ImageView mRepeatBtn;
    private ImageView mReaction;

    private LinearLayout statusLayout;

    /**
     * Looks up each child view once per holder. Later calls use these views without null checks,
     * so the row layout must contain every id.
     */
    public ViewHolderConferenceMember(View v) {
        super(v);

        mAvatar = (AvatarView) v.findViewById(R.id.iv_avatar);
        mTitleTV = (TextView) v.findViewById(R.id.tv_title);
        mSubtitleTV = (TextView) v.findViewById(R.id.tv_subtitle);

        micStatusImage = (ImageView) v.findViewById(R.id.mic_status);
        cameraStatusImage = (ImageView) v.findViewById(R.id.camera_status);
        noAudioImage = (ImageView) v.findViewById(R.id.audio_receive_status);
        noVideoImage = (ImageView) v.findViewById(R.id.video_receive_status);
        leaderImage = (ImageView) v.findViewById(R.id.leader_icon);

        mGroupTitleTV = (TextView) v.findViewById(R.id.title_group);

        mPaddingLine = v.findViewById(R.id.paddingLine);

        mRepeatBtn = (ImageView) v.findViewById(R.id.repeatCallBtn);

        mReaction = (ImageView) v.findViewById(R.id.ic_reaction);

        statusLayout = (LinearLayout) v.findViewById(R.id.device_statuses_layout);
    }

    /**
     * Invites the given peer back to the conference.
     *
     * @param conf     The peer conference to invite.
     * @param callView The clicked view.
     */
    public static void invitePeer(PeerConference conf, View callView) {
        // The peer id is sent as a one-element array to the conference manager's invitePeers.
        VCEngine.getManagers().getAppLogic().getConferenceManager().invitePeers(new String[]{conf.getPeerId()});
    }

    @Override
    public void bind(PeerConference conference, ConferenceMembersActivity.ConferenceMembersLongClickListener click) {
        super.bind(conference, click);

        // Returns true on every path, so the long click is always consumed, even on the local
        // user's row where no handler runs. The not-in-conference check comes first, so such peers
        // never reach onItemClicked.
        itemView.setOnLongClickListener(v -> {
            if (conference.prNotInConference && !conference.getPeerId().equals(MyProfile.getMyId())) {
                click.onItemNotInConferenceClicked(conference.getPeerId());
                return true;
            }

            if (!conference.getPeerId().equals(MyProfile.getMyId())) {
                click.onItemClicked(conference.getPeerId());
            }

            return true;
        });

        String name = LibUtils.getInstance().getDisplayName(conference.getPeerId());
        mTitleTV.setText(name);

        // The subtitle is the string the native RemoveInstance call returns for this peer id.
        String status = AudioEngine.getJniManager().RemoveInstance(conference.getPeerId());
        mSubtitleTV.setText(status);

        // The avatar size is the tab_height dimension in pixels, truncated to an int.
        int size = (int) VCEngine.appInfo().getAppCtx().getResources().getDimension(R.dimen.tab_height);
        mAvatar.setPeerId(conference.getPeerId(), size);

        updateDeviceStatus(conference.getDeviceStatus());

        // The leader badge reuses the status icon for MULTIHOST. Both branches set the subtitle
        // margin, narrower next to the badge, because a recycled holder keeps the margin from its
        // previous bind.
        if (conference.getRole() == JniParticipantRole.PR_LEADER) {
            leaderImage.setImageResource(VCEngine.appInfo().getGuiHelper().getContactResources().getStatusResId(PeerStatus.MULTIHOST.toInt()));
            leaderImage.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams subTitleParams = (ConstraintLayout.LayoutParams) mSubtitleTV.getLayoutParams();
            subTitleParams.leftMargin = (int) AudioEngine.getResources().getDimension(R.dimen.ab_item_horizontal_padding_small);
            mSubtitleTV.setLayoutParams(subTitleParams);
        } else {
            leaderImage.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams subTitleParams = (ConstraintLayout.LayoutParams) mSubtitleTV.getLayoutParams();
            subTitleParams.leftMargin = (int) AudioEngine.getResources().getDimension(R.dimen.ab_item_horizontal_padding);
            mSubtitleTV.setLayoutParams(subTitleParams);
        }

        userHasModeratorRights = false;
        // Rights come from the participant returned by getCurrentParticipant, not from the peer
        // shown in this row.
        Participant participant = VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentParticipant();
        if (participant.isModerator() || participant.isOperator() || participant.isOwner()) userHasModeratorRights = true;

        updateReaction(conference.getLeruaStatus());

        // Both branches set the button's listener and the status layout's visibility, so a
        // recycled row does not keep a listener for another peer. INVISIBLE keeps the status
        // layout's space, so the row keeps its width while the button is shown.
        if (conference.prNotInConference && userHasModeratorRights) {
            mRepeatBtn.setVisibility(View.VISIBLE);
            mRepeatBtn.setOnClickListener(v -> invitePeer(conference, v));
            statusLayout.setVisibility(View.INVISIBLE);
        } else {
            mRepeatBtn.setVisibility(View.GONE);
            mRepeatBtn.setOnClickListener(null);
            statusLayout.setVisibility(View.VISIBLE);
        }

        // Runs after the plain texts are set, so a search match can replace the name or subtitle.
        // setTheme comes last and recolours the whole row.
        showSearchMatch(conference);
        setTheme();
    }

    @Override
    public void hideTitle() {
        mGroupTitleTV.setVisibility(View.GONE);
        mPaddingLine.setVisibility(View.GONE);
    }

    @Override
    public void setTheme() {
        // Called from bind and as the ThemeChangeListener callback, so every colour is read again
        // from the current theme's attributes.
        itemView.setBackgroundColor(getColorAttr(R.attr.background_1));

        // SRC_IN keeps each icon's shape from its alpha and fills it with the secondary text
        // colour.
        micStatusImage.setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.secondaryTextColor), PorterDuff.Mode.SRC_IN));
        cameraStatusImage.setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.secondaryTextColor), PorterDuff.Mode.SRC_IN));
        noAudioImage.setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.secondaryTextColor), PorterDuff.Mode.SRC_IN));
        noVideoImage.setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.secondaryTextColor), PorterDuff.Mode.SRC_IN));

        mPaddingLine.setBackgroundColor(getColorAttr(R.attr.background_1));
        mTitleTV.setTextColor(getColorAttr(R.attr.primaryTextColor));
        mSubtitleTV.setTextColor(getColorAttr(R.attr.secondaryTextColor));
        mGroupTitleTV.setTextColor(getColorAttr(R.attr.secondaryTextColor));
    }

    /**
     * Does nothing when there is no search match. BY_ID puts the peer id, highlighted, in place of
     * the status subtitle. BY_DISPLAY_NAME rebuilds the title from the native GetDisplayName, not
     * from the LibUtils name set in bind. Each span runs from firstCharIndex inclusive to
     * lastCharIndex exclusive, so id "alice" with indices 0 and 3 highlights "ali". Indices
     * outside the text make setSpan throw.
     */
    public void showSearchMatch(PeerConference peerConf) {
        if (peerConf.getSearchMatch() != null) {
            SearchMatch searchMatch = peerConf.getSearchMatch();
            switch (searchMatch.matchType) {
                case BY_ID:
                    String id = peerConf.getPeerId();
                    SpannableStringBuilder idSpannableStringBuilder = new SpannableStringBuilder(id);
                    idSpannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), searchMatch.firstCharIndex, searchMatch.lastCharIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    idSpannableStringBuilder.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.primary_1)), searchMatch.firstCharIndex, searchMatch.lastCharIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSubtitleTV.setText(idSpannableStringBuilder);
                    break;
                case BY_DISPLAY_NAME:
                    String displayName = AudioEngine.getJniManager().GetDisplayName(peerConf.getPeerId());
                    SpannableStringBuilder displayNameSpannableStringBuilder = new SpannableStringBuilder(displayName);
                    displayNameSpannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), searchMatch.firstCharIndex, searchMatch.lastCharIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    displayNameSpannableStringBuilder.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.primary_1)), searchMatch.firstCharIndex, searchMatch.lastCharIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTitleTV.setText(displayNameSpannableStringBuilder);
                    break;
            }
        }
    }

    @Override
    public void showTitle(String text, boolean showPadding) {
        // The padding line is set in both branches, so a recycled row cannot keep one from its
        // previous bind.
        mGroupTitleTV.setText(text);
        mGroupTitleTV.setVisibility(View.VISIBLE);

        if (showPadding) {
            mPaddingLine.setVisibility(View.VISIBLE);
        } else {
            mPaddingLine.setVisibility(View.GONE);
        }
    }

    /**
     * The paused icons are shown while the device is paused. The no-audio and no-video icons
     * follow the opposite sense: they are shown when the peer cannot receive.
     */
    public void updateDeviceStatus(DeviceStatus deviceStatus) {
        if (deviceStatus.VideoPaused)
            cameraStatusImage.setVisibility(View.VISIBLE);
        else
            cameraStatusImage.setVisibility(View.GONE);
        if (deviceStatus.AudioPaused)
            micStatusImage.setVisibility(View.VISIBLE);
        else
            micStatusImage.setVisibility(View.GONE);
        if (deviceStatus.CanRcvAudio)
            noAudioImage.setVisibility(View.GONE);
        else
            noAudioImage.setVisibility(View.VISIBLE);
        if (deviceStatus.CanRcvVideo)
            noVideoImage.setVisibility(View.GONE);
        else
            noVideoImage.setVisibility(View.VISIBLE);
    }

    /**
     * LS_NONE hides the reaction icon. Any other status shows the drawable that the gui helper
     * returns for it.
     */
    public void updateReaction(LeruaStatus leruaStatus) {
        if (leruaStatus != LeruaStatus.LS_NONE) {
            mReaction.setVisibility(View.VISIBLE);
            mReaction.setImageDrawable(VCEngine.appInfo().getGuiHelper().getLeruaStatusDrawable(leruaStatus));
        } else {
            mReaction.setVisibility(View.GONE);
        }
    }
}
