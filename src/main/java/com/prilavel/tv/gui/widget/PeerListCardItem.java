/*
 * Leanback card that shows one peer's avatar, name and speaking indicator, filled in from an
 * ABPeerItem on each bind. A card whose display name equals the localized "add users" text gets a
 * fixed icon and is tagged with that name. Any other card gets the contact's rounded avatar and a
 * null tag. Because cards are reused, the first bind saves the avatar scale type and the indicator
 * visibility so that later binds of ordinary peers can restore them.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prilavel.videochat.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.ConferenceType;
import com.vc.model.VCEngine;

public class PeerListCardItem extends androidx.leanback.widget.BaseCardView implements ICardView {

    private ImageView.ScaleType mDefaultScaleType;
    /**
     * Meaningful only once mDefaultScaleType is non-null, since the two are captured together.
     */
    private int mDefaultSpeakingVisibility;

    public PeerListCardItem(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.tv_peer_list_card_item, this);
    }

    @Override
    public void updateUi(Object o) {
        ABPeerItem item = (ABPeerItem) o;
        ImageView mAvatarView = findViewById(R.id.card_avatar_view);
        ImageView mIsSpeakingView = findViewById(R.id.userSpeaks);
        TextView mNameView = findViewById(R.id.card_user_name);
        // The defaults are captured only on the first bind, before any add-users bind changes
        // them. Later binds reuse the stored values.
        if (mDefaultScaleType == null) {
            mDefaultScaleType = mAvatarView.getScaleType();
            mDefaultSpeakingVisibility = mIsSpeakingView.getVisibility();
        }
        String id = item.getItemId();

        VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType();
        ConferenceType type = ConferenceType.UNKNOWN;
        String displayName = item.getItemDisplayName();

        // The "add users" entry gets a fixed icon instead of a contact avatar
        if (displayName.equals(getResources().getString(R.string.add_users))) {
            mNameView.setText(displayName);
            mIsSpeakingView.setVisibility(View.GONE);
            mAvatarView.setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_add_users_to_conf_list_white));
            mAvatarView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The tag tells add-users cards apart from peer cards. It is reset to null below when
            // the card is reused for a peer.
            setTag(displayName);
        } else {
            // The contact is looked up by item id, and its result is used without a null check.
            ContactInfo contact = VCEngine.getManagers().getData().getContactsManager().GetContact(id);
            mAvatarView.setImageBitmap(contact.GetRoundedBitmap());
            mNameView.setText(displayName);
            setTag(null);
            mIsSpeakingView.setVisibility(mDefaultSpeakingVisibility);
            // Restores what an earlier add-users bind may have changed, for this recycled view.
            mAvatarView.setScaleType(mDefaultScaleType);
        }
    }

    public PeerListCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.tv_peer_list_card_item, this);
    }
}
