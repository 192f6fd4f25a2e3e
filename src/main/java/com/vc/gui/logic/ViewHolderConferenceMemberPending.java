/*
 * Shows one conference participant who is waiting for a decision, either a request for the podium
 * or a pending join, and binds the peer's name, id and avatar. It wires the accept and reject
 * buttons so that each one first removes the peer from the local interlocutor state and then sends
 * the matching answer through the JNI manager. Text and button colours come from the saved theme
 * preference and are applied once, when the holder is built.
 */
package com.vc.gui.logic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerConference;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.ConferenceMembersActivity;
import com.vc.gui.views.AvatarView;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.prilavel.videochat.R;

public class ViewHolderConferenceMemberPending extends ConferenceMemberVH implements ThemeChangeListener {

    private AvatarView mAvatar;
    private TextView mSubtitleTV;
    private View mPaddingLine;
    private TextView mTitleTV;
    private TextView mGroupTitleTV;

    private ImageView mAcceptPendingBtn;
    private ImageView mRejectPendingBtn;
    private LinearLayout pendingActions;

    public ViewHolderConferenceMemberPending(View v) {
        super(v);
        mAvatar = v.findViewById(R.id.iv_avatar);
        mSubtitleTV = v.findViewById(R.id.tv_subtitle);
        mPaddingLine = v.findViewById(R.id.paddingLine);
        mTitleTV = v.findViewById(R.id.tv_title);
        mGroupTitleTV = v.findViewById(R.id.title_group);
        mAcceptPendingBtn = v.findViewById(R.id.accept_pending);
        mRejectPendingBtn = v.findViewById(R.id.reject_pending);
        pendingActions = v.findViewById(R.id.pending_actions);
        // setTheme reads every view looked up above, so it has to run after all the findViewById
        // calls or it would hit null fields.
        setTheme();
    }

    @Override
    public void bind(PeerConference peerConference, ConferenceMembersActivity.ConferenceMembersLongClickListener longClickListener) {
        // The base binding runs first with the long-click listener; everything after it fills only
        // this holder's own views.
        super.bind(peerConference,longClickListener);
        final String peerId = peerConference.getPeerId();
        final String displayName = LibUtils.getInstance().getDisplayName(peerId);

        mTitleTV.setText(displayName);
        mSubtitleTV.setText(peerId);

        // getDimension returns pixels as a float, and the cast drops the fraction, so the avatar
        // is sized to the tab height.
        int dimPx = (int) VCEngine.appInfo().getAppCtx().getResources().getDimension(R.dimen.tab_height);
        mAvatar.setPeerId(peerId, dimPx);

        // The flag picks which pair of actions the buttons get. Listeners are replaced on every
        // bind, so a recycled holder never keeps the previous peer's actions, and each lambda
        // captures the peerId of this bind.
        if (peerConference.prRequestPodium){
            mAcceptPendingBtn.setOnClickListener(v -> {
                // The request leaves the local podium-request list before the native answer is
                // sent.
                MyProfile.getConferenceInterlocutors().removePodiumRequest(peerId);
                VCEngine.getManagers().getAppLogic().getJniManager().AnswerRole(peerId, JniParticipantRole.PR_PODIUM, JniRoleInquiryAnswer.RIA_POSITIVE);
            });

            mRejectPendingBtn.setOnClickListener(v -> {
                MyProfile.getConferenceInterlocutors().removePodiumRequest(peerId);
                // A rejected podium request is answered with RIA_BY_PARTICIPANT for the same
                // PR_PODIUM role that acceptance grants.
                VCEngine.getManagers().getAppLogic().getJniManager().AnswerRole(peerId, JniParticipantRole.PR_PODIUM, JniRoleInquiryAnswer.RIA_BY_PARTICIPANT);
            });

        }else {
            mAcceptPendingBtn.setOnClickListener(v -> {
                // Accepting a pending entry means inviting the peer, after the peer is dropped
                // from the local pending list.
                MyProfile.getConferenceInterlocutors().removePending(peerId);
                VCEngine.getManagers().getAppLogic().getJniManager().InvitePeer(peerId, false);
            });

            mRejectPendingBtn.setOnClickListener(v -> {
                MyProfile.getConferenceInterlocutors().removePending(peerId);
                VCEngine.getManagers().getAppLogic().getJniManager().RejectPeer(peerId, com.vc.data.enums.RejectCause.REJECTED_BY_PARTICIPANT);
            });
        }
    }

    @Override
    public void hideTitle() {
        // Both the group header and its padding line are hidden, so the row shows no section
        // break.
        mGroupTitleTV.setVisibility(View.GONE);
        mPaddingLine.setVisibility(View.GONE);
    }

    @Override
    public void setTheme() {
        String theme = new PreferencesManager(VCEngine.appInfo().getAppCtx()).getSavedTheme(true);

        // Only the exact string "THEME_DARK" selects white text, and any other saved value falls
        // through to black.
        if (theme.equals("THEME_DARK")){
            mSubtitleTV.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.TextWhiteColor));
            mTitleTV.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.TextWhiteColor));
            mGroupTitleTV.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.TextWhiteColor));

        }else {
            mSubtitleTV.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.TextBlackColor));
            mTitleTV.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.TextBlackColor));
            mGroupTitleTV.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.TextBlackColor));
        }
        // The button tints are the same in both themes and are set after the branch for that
        // reason.
        mAcceptPendingBtn.setColorFilter(VCEngine.appInfo().getAppCtx().getColor(R.color.Primary));
        mRejectPendingBtn.setColorFilter(VCEngine.appInfo().getAppCtx().getColor(R.color.Accent_2));
    }

    @Override
    public void showTitle(String title, boolean showPaddingLine) {
        mGroupTitleTV.setText(title);
        mGroupTitleTV.setVisibility(View.VISIBLE);
        // The line is set to GONE explicitly, because a recycled holder may still show it from an
        // earlier bind.
        if (showPaddingLine) {
            mPaddingLine.setVisibility(View.VISIBLE);
        } else {
            mPaddingLine.setVisibility(View.GONE);
        }
    }
}
