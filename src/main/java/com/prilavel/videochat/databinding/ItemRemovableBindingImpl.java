package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

/**
 * The flags are 0x1 when peerItem changes and 0x2 for a full rebind; 0x4 and 0x8 only record
 * whether status was null during one pass.
 */
public class ItemRemovableBindingImpl extends ItemRemovableBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only btn_remove gets a fixed slot (8). Slots 1 to 7 are the views with binding
        // expressions, and the constructor reads them in that order.
        sViewsWithIds.put(R.id.btn_remove, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemRemovableBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 9 is the root plus slots 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemRemovableBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.ivAvatar.setTag(null);
        this.ivIcon.setTag(null);
        this.ivStatus.setTag(null);
        this.ivStatusBg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvEmoji.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the full-rebind flag. It makes the theme colours and the status
                // background be applied again, as well as the item fields, since the 0x3 mask
                // covers it.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the variable id for peerItem; setPeerItem sends the same id to
        // notifyPropertyChanged.
        if (15 == variableId) {
            setPeerItem((com.vc.data.contacts.abitems.ABPeerItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPeerItem(@Nullable com.vc.data.contacts.abitems.ABPeerItem PeerItem) {
        this.mPeerItem = PeerItem;
        synchronized(this) {
            // The flag is ORed in, so a full rebind that is already pending (0x2) is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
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
            // The flags are copied and cleared under the lock, so a change made while binding sets
            // the flags again and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorAttrBackground1 = 0;
        com.vc.data.contacts.abitems.ABPeerItem peerItem = mPeerItem;
        java.lang.String peerItemItemDisplayName = null;
        int colorAttrSecondaryText = 0;
        android.graphics.drawable.Drawable peerItemStatus = null;
        int ivStatusBgAndroidDrawableBackgroundIvStatus = 0;
        boolean peerItemStatusJavaLangObjectNull = false;
        com.vc.data.contacts.ContactInfo peerItemContactInfo = null;
        int colorAttrPrimaryText = 0;
        android.graphics.Bitmap btnRemoveAndroidDrawableBackgroundBackgroundIvStatusTvTitleAndroidColorPrimaryTextTvSubtitleAndroidColorSecondaryTextPeerItemNullPeerItemNullGetAvatarButtonAndroidDrawableBackgroundBackgroundIvStatus = null;
        int peerItemStatusJavaLangObjectNull1 = 0;

        // The attribute and drawable ids are fixed, so they are applied only on a full rebind, not
        // on every peerItem change.
        if ((dirtyFlags & 0x2L) != 0) {
                colorAttrBackground1 = com.prilavel.media.R.attr.background_1;
                colorAttrPrimaryText = com.prilavel.media.R.attr.primaryText;
                colorAttrSecondaryText = com.prilavel.media.R.attr.secondaryText;
                ivStatusBgAndroidDrawableBackgroundIvStatus = com.prilavel.media.R.drawable.background_iv_status;
        }

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, every value keeps its default of null, and the status icon and
                // its background end up GONE.
                if (peerItem != null) {
                    // read peerItem.item_display_name
                    peerItemItemDisplayName = peerItem.getItemDisplayName();
                    // read peerItem.status
                    peerItemStatus = peerItem.getStatus();
                    // read peerItem.contactInfo
                    peerItemContactInfo = peerItem.getContactInfo();
                    // read peerItem.avatar
                    btnRemoveAndroidDrawableBackgroundBackgroundIvStatusTvTitleAndroidColorPrimaryTextTvSubtitleAndroidColorSecondaryTextPeerItemNullPeerItemNullGetAvatarButtonAndroidDrawableBackgroundBackgroundIvStatus = peerItem.getAvatar();
                }


                if (peerItemStatus != null) {
                    // read peerItem.status != null
                    peerItemStatusJavaLangObjectNull = (peerItemStatus) != (null);
                }
            // These bits go only into the local copy. Nothing later reads them in this method.
            if((dirtyFlags & 0x3L) != 0) {
                if(peerItemStatusJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read peerItem.status != null ? View.VISIBLE : View.GONE
                peerItemStatusJavaLangObjectNull1 = (peerItemStatusJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }

        if ((dirtyFlags & 0x3L) != 0) {

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBitmap(this.ivAvatar, btnRemoveAndroidDrawableBackgroundBackgroundIvStatusTvTitleAndroidColorPrimaryTextTvSubtitleAndroidColorSecondaryTextPeerItemNullPeerItemNullGetAvatarButtonAndroidDrawableBackgroundBackgroundIvStatus);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindChatsIconVisibility(this.ivIcon, peerItem);
            // The status icon and its background are shown only when the item has a status, so
            // both are hidden together.
            this.ivStatus.setVisibility(peerItemStatusJavaLangObjectNull1);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawable(this.ivStatus, peerItemStatus);
            this.ivStatusBg.setVisibility(peerItemStatusJavaLangObjectNull1);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTitleSetEmoji(this.tvEmoji, peerItemContactInfo);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindGroupChatSubtitleText(this.tvSubtitle, peerItem);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBottomToBottomForTitle(this.tvTitle, peerItem);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindMarginStartForTitle(this.tvTitle, peerItem);
            unnamed.TextBindings.setText(this.tvTitle, peerItemItemDisplayName);
        }
        // For example, after setPeerItem alone the flags are 0x1, so this block is skipped and the
        // colours stay as they were.
        if ((dirtyFlags & 0x2L) != 0) {

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBackgroundDetails(this.ivStatusBg, ivStatusBgAndroidDrawableBackgroundIvStatus, colorAttrBackground1);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.tvSubtitle, colorAttrSecondaryText);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.tvTitle, colorAttrPrimaryText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): peerItem
        flag 1 (0x2L): null
        flag 2 (0x4L): peerItem.status == null
        flag 3 (0x8L): peerItem.status != null
    flag mapping end*/
}
