/*
 * Binds one peer row of a chat-info list. An ABPeerItem, passed in through setPeerItem or
 * setVariable, is turned by executeBindings into the row's avatar, title, subtitle, emoji, status
 * icon, role badge, blocked marker and spacer. Theme colours and the status background are applied
 * by a separate step. The constructors first collect the eleven views through mapBindings, then
 * invalidateAll schedules the first pass. Setters and invalidation only set bits in mDirtyFlags
 * under the object's lock and request a rebind. executeBindings later takes and clears those bits
 * and picks which of its two groups of work to run.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ChatInfoItemBindingImpl extends ChatInfoItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only btn_more is found by id here, at slot 10 of the array that mapBindings fills. The views
     * cast from slots 0 to 9 are located by mapBindings without an entry in this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_more, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ChatInfoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven is the slot count, indexes 0 to 10, matching the casts in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ChatInfoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero is the count of observable local fields, which is why onFieldChange has nothing
        // to watch. Arguments must follow the superclass parameter order, so btn_more from slot 10
        // comes first.
        super(bindingComponent, root, 0
            , (ImageView) bindings[10]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[7]
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (Space) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            );
        // Tags are cleared on each view taken from slots 0 to 9. btn_more, found by id, keeps its
        // tag.
        this.ivAvatar.setTag(null);
        this.ivAvatarRightCorner.setTag(null);
        this.ivRoleInGroupChat.setTag(null);
        this.ivStatus.setTag(null);
        this.ivStatusBg.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.spacer.setTag(null);
        this.tvEmoji.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind sees every field already assigned.
        invalidateAll();
    }

    /**
     * Sets only bit 0x2, the full-refresh bit. Because executeBindings tests the peer group with
     * the mask 0x3, this bit alone reruns both the theme group and the peer group.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit waits for executeBindings. The initial all-ones value makes it true
     * before the first pass.
     */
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 15 is the same id that setPeerItem announces through notifyPropertyChanged. Any other
        // id returns false and leaves the binding untouched. A non-ABPeerItem passed for id 15
        // throws ClassCastException at the cast.
        if (15 == variableId) {
            setPeerItem((ABPeerItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPeerItem(@Nullable ABPeerItem PeerItem) {
        // The field is written before the lock is taken; only the dirty bit is guarded. Bit 0x1
        // reruns just the peer group, so theme colours are not reapplied.
        this.mPeerItem = PeerItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so a field change never triggers a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. Updates that arrive during this pass set
        // fresh bits and schedule another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String peerItemGetItemDisplayName = null;
        android.graphics.drawable.Drawable peerItemGetStatus = null;
        android.graphics.Bitmap peerItemGetAvatar = null;
        com.vc.data.contacts.ContactInfo peerItemGetContactInfo = null;
        com.vc.data.contacts.abitems.ABPeerItem peerItem = mPeerItem;
        boolean peerItemIsBlocked = false;
        int peerItemIsBlockedViewVISIBLEViewGONE = 0;
        int background1 = 0;
        int primaryText = 0;
        int secondaryText = 0;
        int backgroundIvStatusAndroidDrawableBackgroundIvStatus = 0;

        // Theme attribute and drawable ids are read only on a full refresh, bit 0x2.
        if ((dirtyFlags & 0x2L) != 0) {

                background1 = com.prilavel.media.R.attr.background_1;
                primaryText = com.prilavel.media.R.attr.primaryText;
                secondaryText = com.prilavel.media.R.attr.secondaryText;
                backgroundIvStatusAndroidDrawableBackgroundIvStatus = com.prilavel.media.R.drawable.background_iv_status;
        }
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every value keeps its default: null text, bitmap and drawable,
                // and not blocked. Example: after setPeerItem(null), dirtyFlags is 0x1, so the
                // peer views are rebound with these defaults and the blocked corner becomes GONE.
                if (peerItem != null) {
                    // read peerItem.itemDisplayName
                    peerItemGetItemDisplayName = peerItem.getItemDisplayName();
                    // read peerItem.isBlocked()
                    peerItemIsBlocked = peerItem.isBlocked();
                    // read peerItem.status
                    peerItemGetStatus = peerItem.getStatus();
                    // read peerItem.getContactInfo()
                    peerItemGetContactInfo = peerItem.getContactInfo();
                    // read peerItem.avatar
                    peerItemGetAvatar = peerItem.getAvatar();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(peerItemIsBlocked) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // Example: a blocked item yields View.VISIBLE for the avatar's right-corner marker. An
            // unblocked or null item yields View.GONE, which also removes the marker's space from
            // the layout.
            peerItemIsBlockedViewVISIBLEViewGONE = ((peerItemIsBlocked) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBitmap(this.ivAvatar, peerItemGetAvatar);
            this.ivAvatarRightCorner.setVisibility(peerItemIsBlockedViewVISIBLEViewGONE);
            // The role visibility and role image adapters get the whole item rather than one
            // field, so they are called even when it is null.
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.setVisibleOfRole(this.ivRoleInGroupChat, peerItem);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindRoleImage(this.ivRoleInGroupChat, peerItem);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawable(this.ivStatus, peerItemGetStatus);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.setVisibleOfSpace(this.spacer, peerItem);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTitleSetEmoji(this.tvEmoji, peerItemGetContactInfo);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.setSubtitleTextInChatInfo(this.tvSubtitle, peerItem);
            TextViewBindingAdapter.setText(this.tvTitle, peerItemGetItemDisplayName);
        }
        // Runs after invalidateAll but not after setPeerItem alone, since only bit 0x2 reaches
        // here.
        if ((dirtyFlags & 0x2L) != 0) {

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBackgroundDetails(this.ivStatusBg, backgroundIvStatusAndroidDrawableBackgroundIvStatus, background1);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.tvSubtitle, secondaryText);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.tvTitle, primaryText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
