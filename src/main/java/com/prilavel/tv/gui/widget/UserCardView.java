/*
 * Shows one peer as a focusable Leanback card, in either a contact-grid layout or a call-history
 * layout picked once in the constructor. updateUi binds the name, avatar, status view and
 * selection mark from an ABPeerItem, choosing among a special "invite friends" card, a conference,
 * a group chat, a search placeholder and a regular contact. For history cards,
 * initCallHistoryFooter then fills in the call-type icon, label and start time. markCardAsSelected
 * and unselectCard work on the selection overlay that updateUi looks up, so they do nothing until
 * a regular contact has been bound. hideStatus likewise needs a prior updateUi call, because that
 * is where the status view is found.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.app.App;
import com.prilavel.tv.utils.SelectedPeersIdsHolder;
import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.gui.views.AvatarView;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.DateTimeHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import androidx.leanback.widget.BaseCardView;

public class UserCardView extends BaseCardView implements ICardView {
    /**
     * Set to false by updateUi when the bound contact is already a conference participant, so that
     * card is marked as not selectable.
     */
    public boolean          isClickable         = true;
    /**
     * Fixed at construction; it decides which layout is inflated and whether initCallHistoryFooter
     * does anything.
     */
    private final boolean   isUsedCallHistoryFragment;
    private TvStatusView tvStatusView;
    public UserCardView(Context context, boolean isUsedCallHistoryFragment) {
        super(context);
        this.isUsedCallHistoryFragment = isUsedCallHistoryFragment;
        // card theme style resource id
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), 2132149127);
        // The layout is chosen once and never swapped, so one instance always shows the same kind
        // of card.
        if (isUsedCallHistoryFragment == false) {
            LayoutInflater.from(contextThemeWrapper).inflate(R.layout.tv_user_card_view, this);
        } else {
            LayoutInflater.from(contextThemeWrapper).inflate(R.layout.tv_call_history_user_view, this);
        }
        setFocusable(true);
    }
    /**
     * Expects an ABPeerItem that carries call info. The cast happens first, so a wrong type fails
     * even on non-history cards.
     */
    public void initCallHistoryFooter(Object data) {
        ABPeerItem abPeerItem = (ABPeerItem) data;
        if (!isUsedCallHistoryFragment) {
            return;
        }
        ImageView callTypeIcon = findViewById(R.id.call_type_icon);
        TextView callTypeName = findViewById(R.id.call_type_name);
        TextView callTime = findViewById(R.id.time_of_call);
        CallInfoJni callInfo = abPeerItem.getCallInfo();
        setCallType(callTypeIcon, callTypeName, callInfo);
        // Formats the converted start time in 24-hour form, for example "14:05", using the
        // device's default locale.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        callTime.setText(timeFormat.format(DateTimeHelper.getTimestampInPatterLength(callInfo.getM_startTime())));
    }
    /**
     * The multi flag chooses between the conference resources and the one-to-one resources, and
     * the direction then picks the row. Direction 0 gives the incoming or invitation text, 1 gives
     * outgoing and 2 gives missed.
     */
    private void setCallType(ImageView callTypeIcon, TextView callTypeName, CallInfoJni callInfo) {
        if (callInfo.isMulti()) {
            switch (callInfo.getDirection()) {
                case 0: {
                    callTypeName.setText(VCEngine.appInfo().getAppCtx().getString(com.prilavel.media.R.string.msg_conference_invitation));
                    callTypeIcon.setImageResource(com.prilavel.media.R.drawable.ic_incoming_invitation);
                    break;
                }
                case 1: {
                    // An outgoing call flagged as missed on the recipient side keeps the outgoing
                    // icon but shows the reject-cause text instead of the plain outgoing label.
                    if (callInfo.isMissedOnRecipientSide()) {
                        callTypeName.setText(VCEngine.appInfo().getAppCtx().getString(com.prilavel.media.R.string.msg_call_reject_cause_1));
                        callTypeIcon.setImageResource(com.prilavel.media.R.drawable.ic_outgoing_invitation);
                    } else {
                        callTypeName.setText(VCEngine.appInfo().getAppCtx().getString(com.prilavel.media.R.string.msg_outgoing_call));
                        callTypeIcon.setImageResource(com.prilavel.media.R.drawable.ic_outgoing_invitation);
                    }
                    break;
                }
                case 2: {
                    callTypeName.setText(VCEngine.appInfo().getAppCtx().getString(com.prilavel.media.R.string.msg_missed_conference));
                    callTypeIcon.setImageResource(com.prilavel.media.R.drawable.ic_missed_invitation);
                    break;
                }
                // Any other direction clears both label and icon, so a reused view does not keep
                // an earlier call's type.
                default: {
                    callTypeName.setText("");
                    callTypeIcon.setImageDrawable(null);
                    break;
                }
            }
        } else {
            switch (callInfo.getDirection()) {
                case 0: {
                    callTypeName.setText(VCEngine.appInfo().getAppCtx().getString(com.prilavel.media.R.string.msg_incoming_call));
                    callTypeIcon.setImageResource(R.drawable.tv_ic_call_in);
                    break;
                }
                case 1: {
                    if (callInfo.isMissedOnRecipientSide()) {
                        callTypeName.setText(VCEngine.appInfo().getAppCtx().getString(com.prilavel.media.R.string.msg_call_reject_cause_1));
                        callTypeIcon.setImageResource(R.drawable.tv_ic_call_out);
                    } else {
                        callTypeName.setText(VCEngine.appInfo().getAppCtx().getString(com.prilavel.media.R.string.msg_outgoing_call));
                        callTypeIcon.setImageResource(R.drawable.tv_ic_call_out);
                    }
                    break;
                }
                case 2: {
                    callTypeName.setText(VCEngine.appInfo().getAppCtx().getString(com.prilavel.media.R.string.msg_missed_call));
                    callTypeIcon.setImageResource(R.drawable.tv_ic_call_missed);
                    break;
                }
                default: {
                    callTypeName.setText("");
                    callTypeIcon.setImageDrawable(null);
                    break;
                }
            }
        }
    }
    /**
     * tvStatusView is assigned only in updateUi, so calling this first would dereference null.
     */
    public void hideStatus() {
        tvStatusView.setVisibility(INVISIBLE);
    }
    @Override
    public void updateUi(Object data) {
        ABPeerItem      peer            = (ABPeerItem) data;
        TextView        tvDisplayName   = findViewById(R.id.card_user_name);
        tvStatusView                    = findViewById(R.id.card_status_view);
        tvStatusView.setPeerItem(peer);
        AvatarView      avatarView      = findViewById(R.id.card_avatar_view);
        String          userName        = peer.getItemDisplayName();
        String          uid             = peer.getItemId();
        // A peer whose display name equals the localized "invite friends" string is drawn as the
        // add-users card and tagged with the peer, not as a contact.
        if (!userName.equals(getResources().getString(com.prilavel.media.R.string.invite_friends))) {
            if (peer.getItemType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
                // A null or empty conference name falls back to the generic conference string. For
                // example, a name of "" shows that generic label.
                String confName = peer.getCallInfo().getM_conferenceName() != null
                            && !peer.getCallInfo().getM_conferenceName().isEmpty()
                        ? peer.getCallInfo().getM_conferenceName()
                        : VCEngine.appInfo().getAppCtx().getString(com.prilavel.media.R.string.conference);
                avatarView.setBitmapByType(uid, 0, AvatarView.AvatarType.CONFERENCE);
                tvDisplayName.setText(confName);
            } else if (peer.isMultiChat()) {
                avatarView.setBitmapByType(uid, 0, AvatarView.AvatarType.CHAT);
                tvDisplayName.setText(userName);
            } else {
                // For search placeholders the avatar icon comes from the uid prefix; for example
                // "#sip:..." shows the SIP icon. The Java literal "\\c\\" matches a leading
                // backslash, c, backslash. Any other prefix hides the avatar entirely.
                if(peer.getItemType() == AddressBookItem.ItemType.SEARCH_PLACEHOLDER) {
                    avatarView.setVisibility(VISIBLE);
                    if (uid.startsWith("#sip:")) {
                        avatarView.setImageResource(com.prilavel.media.R.drawable.ic_sip);
                    } else if (uid.startsWith("#h323:")) {
                        avatarView.setImageResource(com.prilavel.media.R.drawable.ic_h323);
                    } else if (uid.startsWith("#rtsp:")) {
                        avatarView.setImageResource(com.prilavel.media.R.drawable.ic_rtsp);
                    } else if (uid.startsWith("#tel:")) {
                        avatarView.setImageResource(com.prilavel.media.R.drawable.ic_phone);
                    } else if (uid.startsWith("\\c\\")) {
                        avatarView.setImageResource(com.prilavel.media.R.drawable.ic_conf);
                    } else {
                        avatarView.setVisibility(GONE);
                    }
                } else {
                    tvDisplayName.setText(userName);
                    // mSelected is found only in this branch, so it stays null (or keeps its last
                    // value) for every other kind of peer.
                    mSelected = findViewById(R.id.imageSelectedLayout);
                    ImageView imageAddUserToConferenceCallChecked = findViewById(R.id.imageSelected);
                    avatarView.setRoundedBitmapById(uid);
                    // A layout without imageSelectedLayout skips all selection handling.
                    if (mSelected != null) {
                        boolean isInConference = ParticipantsStorage.INSTANCE
                                                                    .getParticipantById(uid) != null;
                        boolean isAdded = SelectedPeersIdsHolder.getInstance().containsForId(uid);
                        // The check mark shows if the contact is already a participant or has been
                        // picked. For example, a participant that was not picked still gets a
                        // visible but disabled mark at alpha 0.8 and becomes unclickable.
                        boolean isShowChecked = isAdded | isInConference;
                        mSelected.setVisibility(isShowChecked
                                ? VISIBLE
                                : GONE);
                        imageAddUserToConferenceCallChecked.setImageDrawable(
                                getContext().getDrawable(isInConference
                                        ? R.drawable.ic_card_checked_disable
                                        : R.drawable.ic_card_checked));
                        imageAddUserToConferenceCallChecked.setAlpha(isInConference
                                ? 0.8f
                                : 1f);
                        isClickable = !isInConference;
                    }
                }
            }
        } else {
            avatarView.setBackgroundColor(App.getAppContext().getColor(R.color.tv_create_conference_card_background_color));
            avatarView.setImageDrawable(App.getAppContext().getDrawable(R.drawable.ic_add_users_to_conf_list));
            avatarView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            setTag(peer);
        }
    }
    /**
     * The selection overlay; it is set by updateUi and toggled only through the two methods below.
     */
    private FrameLayout mSelected;
    /**
     * Flips the overlay between GONE and VISIBLE, so two calls return it to where it started.
     */
    public void markCardAsSelected() {
        if (mSelected == null) return;
        if(mSelected.getVisibility() == GONE) {
            mSelected.setVisibility(VISIBLE);
        } else {
            mSelected.setVisibility(GONE);
        }
    }
    /**
     * Only hides the overlay; an overlay that is already hidden, or missing, is left alone.
     */
    public void unselectCard() {
        if(mSelected != null && mSelected.getVisibility() == VISIBLE) {
            mSelected.setVisibility(GONE);
        }
    }
}
