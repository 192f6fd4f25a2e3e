/*
 * Binds one pending conference participant row: it reads the ParticipantItem's contact info and
 * the engine's domain, then writes the avatar, the display name and a domain-stripped id into the
 * row, plus theme attribute colors. A single dirty-bit field guarded by synchronized(this) holds
 * the shared state: bit 0x1 marks a new participant and bit 0x2 marks a full invalidation. Setters
 * and invalidateAll raise bits and request a rebind, and executeBindings later snapshots and
 * clears them, updating only the view groups whose bits were set. The constructor ends with
 * invalidateAll, so the first pass applies everything.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantItem;
import com.vc.model.VCEngine;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class ConferenceMemberPendingBindingImpl extends ConferenceMemberPendingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places the four id-mapped views in slots 7 to 10 of the bindings array; slots 0 to 6 hold
     * the root and the views the bindings write to, and the casts in the constructor rely on these
     * slot numbers.
     */
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.buttons, 7);
        sViewsWithIds.put(R.id.button_invite_all, 8);
        sViewsWithIds.put(R.id.button_disconnect_all, 9);
        sViewsWithIds.put(R.id.btn_cancel, 10);
    }

    public ConferenceMemberPendingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 is the bindings array length, one more than the highest slot, 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ConferenceMemberPendingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root LinearLayout, is kept here as mboundView0 rather than passed up. The 0
        // means no observed local fields, which is why onFieldChange can always return false.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[10]
                , (com.prilavel.gui.views.tc_views.TCButton) bindings[9]
                , (com.prilavel.gui.views.tc_views.TCButton) bindings[8]
                , (android.widget.LinearLayout) bindings[7]
                , (android.view.View) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
        );
        this.btnAccept.setTag(null);
        this.delimiter.setTag(null);
        this.header.setTag(null);
        this.ivAvatar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2 and drops any pending 0x1, which loses nothing because
                // executeBindings tests mask 0x3. Example: flags 0x1 become 0x2, and both the
                // participant block and the color block still run.
                mDirtyFlags = 2L;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 14 is accepted and routed to setParticipant; any other id returns false
        // so the caller knows it was not handled. A value of the wrong type throws
        // ClassCastException.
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
        // The field is written before the lock is taken, so executeBindings uses whatever
        // reference was last stored. Null is accepted, and the participant block then runs with
        // null contact values.
        this.mParticipant = Participant;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        // Snapshot and reset happen under the lock, so bits raised by a setter during the rest of
        // this pass are kept and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vc.data.conference.ParticipantItem participant = mParticipant;
        java.lang.String participantContactInfoId = null;
        android.graphics.Bitmap ivAvatarGetRoundedBitmapTmpInfo = null;
        com.vc.jnilib.convention.JniMethodConvention managersAppLogicGetJniManagerTmpMgr = null;
        java.lang.String tvTitleParticipantContactInfoGetDisplayNameWithEmoji = null;
        com.vc.data.contacts.ContactInfo participantContactInfo = null;
        com.vc.interfaces.IManagersStorage.LogicManagers managersAppLogic = null;
        java.lang.String tvSubtitleReplaceManagersAppLogicGetJniManagerTmpMgrGetDomainParticipantContactInfoId = null;
        java.lang.String managersAppLogicGetJniManagerTmpMgrGetDomain = null;
        java.lang.String domainSuffix = null;

        // Runs for either bit. Every lookup is null-guarded, so a null participant or null contact
        // info leaves the id, bitmap and name null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (participant != null) {
                    // read Participant.contactInfo
                    participantContactInfo = participant.getContactInfo();
                }

                if (participantContactInfo != null) {
                    // read Participant.contactInfo.GetId()
                    participantContactInfoId = participantContactInfo.GetId();
                    // read Participant.contactInfo.GetRoundedBitmap()
                    ivAvatarGetRoundedBitmapTmpInfo = participantContactInfo.GetRoundedBitmap();
                    // read Participant.contactInfo.GetDisplayNameWithEmoji()
                    tvTitleParticipantContactInfoGetDisplayNameWithEmoji = participantContactInfo.GetDisplayNameWithEmoji();
                }
            // read com.vc.model.VCEngine.getManagers().getAppLogic()
            managersAppLogic = VCEngine.getManagers().getAppLogic();

            if (managersAppLogic != null) {
                // read com.vc.model.VCEngine.getManagers().getAppLogic().getJniManager()
                managersAppLogicGetJniManagerTmpMgr = managersAppLogic.getJniManager();
            }

            if (managersAppLogicGetJniManagerTmpMgr != null) {
                // read com.vc.model.VCEngine.getManagers().getAppLogic().getJniManager().GetDomain()
                managersAppLogicGetJniManagerTmpMgrGetDomain = managersAppLogicGetJniManagerTmpMgr.GetDomain();
            }

            // read ("@" + (com.vc.model.VCEngine.getManagers().getAppLogic().getJniManager().GetDomain()))
            domainSuffix = ("@" + (managersAppLogicGetJniManagerTmpMgrGetDomain));

            if (participantContactInfoId != null) {
                // strip the "@" + domain part from Participant.contactInfo.GetId()
                tvSubtitleReplaceManagersAppLogicGetJniManagerTmpMgrGetDomainParticipantContactInfoId = participantContactInfoId.replace(domainSuffix, "");
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBitmap(this.ivAvatar, ivAvatarGetRoundedBitmapTmpInfo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, tvSubtitleReplaceManagersAppLogicGetJniManagerTmpMgrGetDomainParticipantContactInfoId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, tvTitleParticipantContactInfoGetDisplayNameWithEmoji);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // These colors depend on no variable, so they are applied only when bit 0x2 is set,
            // that is after invalidateAll, and not on a participant change alone.
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindViewAttrColor(this.delimiter, com.prilavel.media.R.attr.settingsBackground);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.header, com.prilavel.media.R.attr.secondaryText);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.tvSubtitle, com.prilavel.media.R.attr.secondaryText);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.tvTitle, com.prilavel.media.R.attr.primaryText);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawableAttrColor(this.btnAccept, com.prilavel.media.R.attr.primary_1);
        }
    }
}
