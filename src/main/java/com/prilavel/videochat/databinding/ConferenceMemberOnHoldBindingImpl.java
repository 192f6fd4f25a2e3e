package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.logic.adapters.binding.BindingAdapterKt;
import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantItem;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import unnamed.AesCmacFactory;

/**
 * Same dirty-bit scheme as the disconnected binding: 1 is participant, 2 is full rebind.
 */
public class ConferenceMemberOnHoldBindingImpl extends ConferenceMemberOnHoldBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    public ConferenceMemberOnHoldBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 10 slots, one fewer than the disconnected layout because there is no progress bar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ConferenceMemberOnHoldBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 8 and 9 are id-mapped views; the rest are tagged views whose indices must follow
        // the layout.
        super(bindingComponent, root, 0, (ImageView)bindings[9], (LinearLayout)bindings[8], (View)bindings[1], (TextView)bindings[2], (ImageView)bindings[3], (ImageView)bindings[5], (ImageView)bindings[4], (TextView)bindings[7], (TextView)bindings[6]);
        this.mDirtyFlags = -1;
        this.delimiter.setTag((Object)null);
        this.header.setTag((Object)null);
        this.ivAvatar.setTag((Object)null);
        this.ivStatus.setTag((Object)null);
        this.ivStatusBg.setTag((Object)null);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.tvSubtitle.setTag((Object)null);
        this.tvTitle.setTag((Object)null);
        this.setRootTag(root);
        // Sets bit 2, so the first pass applies theme and participant values together.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags. This is harmless, since mask 3 includes bit 2.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 14 (participant) is accepted; any other id returns false.
        if (14 == variableId) {
            setParticipant((ParticipantItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setParticipant(ParticipantItem Participant) {
        this.mParticipant = Participant;
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and then clearing lets updates arriving mid-bind trigger another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vc.data.conference.ParticipantItem Participant = mParticipant;
        java.lang.String participantContactInfoJniManagerGetDomainStringConTextParticipantContactInfoGetIdEmptyStringCon = null;
        int backgroundAttr = 0;
        android.graphics.Bitmap participantContactInfoGetRoundedBitmap = null;
        com.vc.jnilib.convention.JniMethodConvention jniManager = null;
        com.vc.data.contacts.ContactInfo participantContactInfo = null;
        int primaryTextAttr = 0;
        java.lang.String jniManagerGetDomainStringCon = null;
        int secondaryTextAttr = 0;
        java.lang.String participantContactInfoGetId = null;
        int settingsBackgroundAttr = 0;
        java.lang.String participantContactInfoGetDisplayNameWithEmojiStringCon = null;
        com.vc.interfaces.IManagersStorage.LogicManagers logicManagers = null;
        int ivStatusBgAndroidAttrBackground_1BackgroundR_drawableBackground_iv_status = 0;

        // A null participant, contact info or jni manager makes the avatar, title and subtitle
        // null, not an exception.
        if ((dirtyFlags & 3) != 0) {
            logicManagers = com.vc.model.VCEngine.getManagers().getAppLogic();
            participantContactInfo = Participant != null ? Participant.getContactInfo() : null;
            jniManager = logicManagers != null ? logicManagers.getJniManager() : null;
            participantContactInfoGetRoundedBitmap = participantContactInfo != null ? participantContactInfo.GetRoundedBitmap() : null;
            participantContactInfoGetId = participantContactInfo != null ? participantContactInfo.GetId() : null;
            participantContactInfoGetDisplayNameWithEmojiStringCon = participantContactInfo != null ? participantContactInfo.GetDisplayNameWithEmoji() : null;
            // The subtitle shows the contact id without the "@domain" part
            jniManagerGetDomainStringCon = AesCmacFactory.concatStrings("@", jniManager != null ? jniManager.GetDomain() : null);
            // When the id lacks "@" plus the domain, replace leaves it unchanged; a null id leaves
            // the subtitle null.
            if (participantContactInfoGetId != null) {
                participantContactInfoJniManagerGetDomainStringConTextParticipantContactInfoGetIdEmptyStringCon = participantContactInfoGetId.replace(jniManagerGetDomainStringCon, "");
            }
        }
        // Theme colours are rebound only when bit 2 is set.
        if ((dirtyFlags & 2) != 0) {
            secondaryTextAttr = com.prilavel.media.R.attr.secondaryText;
            backgroundAttr = com.prilavel.media.R.attr.background_1;
            primaryTextAttr = com.prilavel.media.R.attr.primaryText;
            settingsBackgroundAttr = com.prilavel.media.R.attr.settingsBackground;
            ivStatusBgAndroidAttrBackground_1BackgroundR_drawableBackground_iv_status = com.prilavel.media.R.drawable.background_iv_status;
        }
        if ((dirtyFlags & 2) != 0) {
            BindingAdapterKt.bindViewAttrColor(this.delimiter, settingsBackgroundAttr);
            BindingAdapterKt.bindTextAttrColor(this.header, secondaryTextAttr);
            BindingAdapterKt.bindBackgroundDetails(this.ivStatusBg, ivStatusBgAndroidAttrBackground_1BackgroundR_drawableBackground_iv_status, backgroundAttr);
            BindingAdapterKt.bindTextAttrColor(this.tvSubtitle, secondaryTextAttr);
            BindingAdapterKt.bindTextAttrColor(this.tvTitle, primaryTextAttr);
        }
        if ((dirtyFlags & 3) != 0) {
            BindingAdapterKt.bindBitmap(this.ivAvatar, participantContactInfoGetRoundedBitmap);
            BindingAdapterKt.bindStatusInConferenceMembers(this.ivStatus, Participant);
            TextViewBindingAdapter.setText(this.tvSubtitle, participantContactInfoJniManagerGetDomainStringConTextParticipantContactInfoGetIdEmptyStringCon);
            // Must follow setting the subtitle text so the margin matches the current content.
            BindingAdapterKt.bindSetMarginToTitleInConfMembers(this.tvSubtitle, Participant);
            TextViewBindingAdapter.setText(this.tvTitle, participantContactInfoGetDisplayNameWithEmojiStringCon);
        }
    }

    static {
        sIncludes = null;
        // Only the two button views are mapped by id; the others are bound through tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.buttons_container, 8);
        sViewsWithIds.put(R.id.btn_invite_again, 9);
    }
}
