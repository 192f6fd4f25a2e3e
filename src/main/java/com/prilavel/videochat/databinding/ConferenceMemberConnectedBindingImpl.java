package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.logic.adapters.binding.BindingAdapterKt;
import com.prilavel.media.R;
import com.vc.data.conference.ParticipantItem;
import com.vc.data.contacts.ContactInfo;
import com.vc.interfaces.IManagersStorage;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;

import unnamed.AesCmacFactory;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Dirty bit 0 marks a participant change, bit 1 the one-time theme color bind.
 */
public class ConferenceMemberConnectedBindingImpl extends ConferenceMemberConnectedBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids are mapped, so the twelve slots are filled from the layout's binding tags.
        sViewsWithIds = null;
    }
    private final LinearLayout mboundView0;

    public ConferenceMemberConnectedBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root plus eleven child views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ConferenceMemberConnectedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indexes are fixed by the layout tags; changing the order casts views into the wrong
        // fields.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[10]
            , (ImageView) bindings[3]
            , (ImageView) bindings[9]
            , (ImageView) bindings[8]
            , (ImageView) bindings[7]
            , (ImageView) bindings[5]
            , (ImageView) bindings[11]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            );
        // Tags used for binding are cleared so views hold no binding markers afterwards.
        this.delimiter.setTag(null);
        this.header.setTag(null);
        this.ivAudioReceiveStatus.setTag(null);
        this.ivAvatar.setTag(null);
        this.ivCameraStatus.setTag(null);
        this.ivMicStatus.setTag(null);
        this.ivReaction.setTag(null);
        this.ivRoleInGroupChat.setTag(null);
        this.ivVideoReceiveStatus.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the theme bit is set, but executeBindings' 0x3 mask still covers it, so the
                // participant views also bind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 14 is the id of the participant variable
        if (14 == variableId) {
            setParticipant((ParticipantItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setParticipant(ParticipantItem Participant) {
        this.mParticipant = Participant;
        synchronized(this) {
            // Done under the lock because executeBindings reads and clears the flags under the
            // same lock.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 14, the participant, before scheduling the rebind.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        default:
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Flags are copied then cleared atomically so a change made during binding triggers
        // another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ParticipantItem participant = mParticipant;
        String participantContactInfoEmail = null;
        String participantContactInfoDisplayNameWithEmoji = null;
        ContactInfo participantContactInfo = null;

        // Runs on either bit, so a theme-only pass still recomputes the participant text.
        if ((dirtyFlags & 0x3L) != 0) {
            String participantContactInfoId = null;
            JniMethodConvention vcVcjnilibJniMethodConventiongetManagersgetAppLogicgetJniManager = null;

            // read VCEngine.getManagers().getAppLogic()
            IManagersStorage.LogicManagers engineGetManagersgetAppLogic = VCEngine.getManagers().getAppLogic();

            // Null participant leaves all derived strings null.
            if (participant != null) {
                // read participant.contactInfo
                participantContactInfo = participant.getContactInfo();
            }

            if (engineGetManagersgetAppLogic != null) {
                // read appLogic.jniManager
                vcVcjnilibJniMethodConventiongetManagersgetAppLogicgetJniManager = engineGetManagersgetAppLogic.getJniManager();
            }

            if (participantContactInfo != null) {
                // read participant.contactInfo.id
                participantContactInfoId = participantContactInfo.GetId();
                // read participant.contactInfo.displayNameWithEmoji
                participantContactInfoDisplayNameWithEmoji = participantContactInfo.GetDisplayNameWithEmoji();
            }

            // read ("@") + (jniManager.getDomain())
            String javaLangStringParticipantContactInfoDomain = AesCmacFactory.concatStrings("@",
                    vcVcjnilibJniMethodConventiongetManagersgetAppLogicgetJniManager != null
                            ? vcVcjnilibJniMethodConventiongetManagersgetAppLogicgetJniManager.GetDomain()
                            : null);

            if (participantContactInfoId != null) {
                // read participant.contactInfo.id without the "@domain" part
                participantContactInfoEmail = participantContactInfoId.replace(javaLangStringParticipantContactInfoDomain, "");
            }
        }
        // Theme colors only change on a full invalidate, not on a new participant.
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdapterKt.bindViewAttrColor(this.delimiter, R.attr.settingsBackground);
            BindingAdapterKt.bindTextAttrColor(this.header, R.attr.secondaryText);
            BindingAdapterKt.bindDrawableAttrColor(this.ivAudioReceiveStatus, R.attr.disabledIcon);
            BindingAdapterKt.bindDrawableAttrColor(this.ivCameraStatus, R.attr.disabledIcon);
            BindingAdapterKt.bindDrawableAttrColor(this.ivMicStatus, R.attr.disabledIcon);
            BindingAdapterKt.bindDrawableAttrColor(this.ivVideoReceiveStatus, R.attr.disabledIcon);
            BindingAdapterKt.bindTextAttrColor(this.tvSubtitle, R.attr.secondaryText);
            BindingAdapterKt.bindTextAttrColor(this.tvTitle, R.attr.primaryText);
        }
        // All participant-driven views update together, including with a null participant.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapterKt.bindFilterAudioStatus(this.ivAudioReceiveStatus, participant);
            BindingAdapterKt.bindBitmapAsync(this.ivAvatar, participantContactInfo);
            BindingAdapterKt.bindCameraStatus(this.ivCameraStatus, participant);
            BindingAdapterKt.bindMicStatus(this.ivMicStatus, participant);
            BindingAdapterKt.bindLeruaStatus(this.ivReaction, participant);
            BindingAdapterKt.bindDrawableRole(this.ivRoleInGroupChat, participant);
            BindingAdapterKt.bindVisibilityRole(this.ivRoleInGroupChat, participant);
            BindingAdapterKt.bindFilterVideoStatus(this.ivVideoReceiveStatus, participant);
            BindingAdapterKt.bindSetMarginToTitleInConfMembers(this.tvSubtitle, participant);
            TextViewBindingAdapter.setText(this.tvSubtitle, participantContactInfoEmail);
            TextViewBindingAdapter.setText(this.tvTitle, participantContactInfoDisplayNameWithEmoji);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): participant
        flag 1 (0x2L): null
    flag mapping end*/
}
