package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.logic.adapters.binding.BindingAdapterKt;
import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantItem;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import unnamed.AesCmacFactory;

/**
 * Dirty bits: 1 means the participant changed, 2 means a full rebind. Mask 3 therefore covers
 * both, and mask 2 covers theme-only work.
 */
public class ConferenceMemberDisconnectedBindingImpl extends ConferenceMemberDisconnectedBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    public ConferenceMemberDisconnectedBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 is the number of bound view slots in the layout, and every index used below must be
        // under it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ConferenceMemberDisconnectedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices 8 to 10 come from sViewsWithIds. The other views are located by tag, so their
        // order must match the layout.
        super(bindingComponent, root, 0, (ImageView)bindings[9], (LinearLayout)bindings[8], (View)bindings[1], (TextView)bindings[2], (ImageView)bindings[3], (ImageView)bindings[5], (ImageView)bindings[4], (ProgressBar)bindings[10], (TextView)bindings[7], (TextView)bindings[6]);
        this.mDirtyFlags = -1L;
        // Clearing the binding tags afterwards keeps them from looking like user tags.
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
        // Sets bit 2, so the first executeBindings applies theme colours and participant data
        // together.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR. Bit 1 is dropped, but mask 3 still binds participant data
            // because bit 2 is set.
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
        // 14 is the generated id of the participant variable; any other id returns false so
        // callers know it was not handled.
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
        // Sends property 14 to listeners before the rebind is scheduled.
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
            // Flags are copied and cleared under the lock, so changes made during binding schedule
            // a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vc.data.conference.ParticipantItem Participant = mParticipant;
        android.graphics.Bitmap participantContactInfoGetRoundedBitmap = null;
        java.lang.String participantContactInfoGetId = null;
        com.vc.data.contacts.ContactInfo participantContactInfo = null;
        com.vc.jnilib.convention.JniMethodConvention jniManager = null;
        com.vc.interfaces.IManagersStorage.LogicManagers logicManagers = null;
        int backgroundAttr = 0;
        java.lang.String participantContactInfoJniManagerGetDomainStringConTextParticipantContactInfoGetIdEmptyStringCon = null;
        java.lang.String jniManagerGetDomainStringCon = null;
        int primaryTextAttr = 0;
        int secondaryTextAttr = 0;
        int settingsBackgroundAttr = 0;
        java.lang.String participantContactInfoGetDisplayNameWithEmojiStringCon = null;
        int ivStatusBgAndroidAttrBackground_1BackgroundR_drawableBackground_iv_status = 0;

        // Values are read only from the participant snapshot taken above. Any null along the chain
        // leaves the avatar, title and subtitle null.
        if ((dirtyFlags & 3) != 0) {
            logicManagers = com.vc.model.VCEngine.getManagers().getAppLogic();
            participantContactInfo = Participant != null ? Participant.getContactInfo() : null;
            jniManager = logicManagers != null ? logicManagers.getJniManager() : null;
            participantContactInfoGetRoundedBitmap = participantContactInfo != null ? participantContactInfo.GetRoundedBitmap() : null;
            participantContactInfoGetId = participantContactInfo != null ? participantContactInfo.GetId() : null;
            participantContactInfoGetDisplayNameWithEmojiStringCon = participantContactInfo != null ? participantContactInfo.GetDisplayNameWithEmoji() : null;
            // The subtitle shows the contact id without the "@domain" part
            jniManagerGetDomainStringCon = AesCmacFactory.concatStrings("@", jniManager != null ? jniManager.GetDomain() : null);
            // With a null id the subtitle stays null. If the id is, for example, "anna@corp" and
            // the domain is "corp", the subtitle shows "anna".
            if (participantContactInfoGetId != null) {
                participantContactInfoJniManagerGetDomainStringConTextParticipantContactInfoGetIdEmptyStringCon = participantContactInfoGetId.replace(jniManagerGetDomainStringCon, "");
            }
        }
        // Theme attributes are only (re)applied on a full invalidate, not on every participant
        // change.
        if ((dirtyFlags & 2) != 0) {
            secondaryTextAttr = com.prilavel.media.R.attr.secondaryText;
            settingsBackgroundAttr = com.prilavel.media.R.attr.settingsBackground;
            primaryTextAttr = com.prilavel.media.R.attr.primaryText;
            backgroundAttr = com.prilavel.media.R.attr.background_1;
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
            // Runs after the subtitle text is set, so the margin logic sees the current text.
            BindingAdapterKt.bindSetMarginToTitleInConfMembers(this.tvSubtitle, Participant);
            TextViewBindingAdapter.setText(this.tvTitle, participantContactInfoGetDisplayNameWithEmojiStringCon);
        }
    }

    static {
        // Views without binding expressions get ids here; their slots in the bindings array are
        // fixed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.buttons_container, 8);
        sViewsWithIds.put(R.id.btn_invite_again, 9);
        sViewsWithIds.put(R.id.progress_bar, 10);
    }
}
