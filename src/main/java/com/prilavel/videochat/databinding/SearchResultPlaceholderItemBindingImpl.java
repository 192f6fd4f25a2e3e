/*
 * Concrete binding that fills the placeholder row from an ABPeerItem. In mDirtyFlags, bit 0x1
 * marks a changed item and bit 0x2 a full invalidation. setSearchResultItem and invalidateAll set
 * these bits under the object lock and request a rebind, and executeBindings takes and clears them
 * in one locked step. The item-derived title, background and avatar bitmap are reread when either
 * bit is set. The fixed icons, tints and text colour are applied only on a full invalidation.
 */
package com.prilavel.videochat.databinding;

import com.prilavel.videochat.BR;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prilavel.media.R;
import com.vc.data.contacts.abitems.ABPeerItem;

public class SearchResultPlaceholderItemBindingImpl extends SearchResultPlaceholderItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id map, so every view reaches the six-slot array through its layout binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    
    public SearchResultPlaceholderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SearchResultPlaceholderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map as 0 root, 1 avatar, 2 title, 3 add, 4 call, 5 chat, and they are passed in
        // the order the super constructor declares.
        super(bindingComponent, root, 0, (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the binding tags that mapBindings used to find each view.
        this.btnAdd.setTag(null);
        this.btnCall.setTag(null);
        this.btnChat.setTag(null);
        this.ivAvatar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, yet both the static block and the item block run, because
                // both of their tests include that bit.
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
        // Only the search result item variable is accepted; it must match the id passed to
        // notifyPropertyChanged; any other id is rejected with false.
        if (BR.searchResultItem == variableId) {
            // A value that is not an ABPeerItem throws ClassCastException here; null passes the
            // cast and makes the next pass apply null text, background and bitmap.
            setSearchResultItem((ABPeerItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchResultItem(ABPeerItem SearchResultItem) {
        this.mSearchResultItem = SearchResultItem;
        synchronized(this) {
            // ORs in bit 0x1, so a pending full invalidation (0x2) is kept rather than
            // overwritten.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.searchResultItem);
        // The views change only when executeBindings runs, so several setter calls before then
        // share one pass.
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
            // Copying and zeroing inside the lock means a setter that runs afterwards sets its bit
            // on the cleared value and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vc.data.contacts.abitems.ABPeerItem searchResultItem = mSearchResultItem;
        int btnAddImageViewSrc = 0;
        int btnCallImageViewSrc = 0;
        int btnChatImageViewSrc = 0;
        int btnAddImageViewTint = 0;
        int ivAvatarImageViewTint = 0;
    java.lang.CharSequence searchResultItemCreateSearchPlaceholderName = null;
    android.graphics.drawable.Drawable searchResultItemSetBackgroundSearchPlaceholder = null;
    android.graphics.Bitmap searchResultItemGetAvatar = null;
    int tvTitleTextViewTextColor = 0;

        // Example: after only a setter call the flags are 0x1, which passes this mask but fails
        // the 0x2 tests below, so only the item-derived values are reapplied.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the three item-derived locals stay null and are applied as null
                // below.
                if (searchResultItem != null) {
                    // read searchResultItem.createSearchPlaceholderName()
                    searchResultItemCreateSearchPlaceholderName = searchResultItem.createSearchPlaceholderName();
                    // read searchResultItem.setBackgroundSearchPlaceholder()
                    searchResultItemSetBackgroundSearchPlaceholder = searchResultItem.setBackgroundSearchPlaceholder();
                    // read searchResultItem.getAvatar()
                    searchResultItemGetAvatar = searchResultItem.getAvatar();
                }
        }
        // Resolved only on a full invalidation, because these resource and attribute ids never
        // depend on the item.
        if ((dirtyFlags & 0x2L) != 0) {

                // read R.drawable.ic_add_gray
                btnAddImageViewSrc = R.drawable.ic_add_gray;
                // read R.attr.primary_1
                btnAddImageViewTint = R.attr.primary_1;
                // read R.drawable.ic_call_ab
                btnCallImageViewSrc = R.drawable.ic_call_ab;
                // read R.drawable.ic_chat_ab
                btnChatImageViewSrc = R.drawable.ic_chat_ab;
                // read R.attr.primary_1
                ivAvatarImageViewTint = R.attr.primary_1;
                // read R.attr.primaryText
                tvTitleTextViewTextColor = R.attr.primaryText;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawableDetails(this.btnAdd, btnAddImageViewSrc, btnAddImageViewTint);
            // The call and chat buttons reuse btnAddImageViewTint, which holds the same primary_1
            // attribute.
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawableDetails(this.btnCall, btnCallImageViewSrc, btnAddImageViewTint);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawableDetails(this.btnChat, btnChatImageViewSrc, btnAddImageViewTint);
            // Passes 0 for the avatar drawable and sets only its tint; the picture itself comes
            // from bindBitmap in the item block, which runs after this one.
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawableDetails(this.ivAvatar, 0, ivAvatarImageViewTint);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.tvTitle, tvTitleTextViewTextColor);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBitmap(this.ivAvatar, searchResultItemGetAvatar);
            // The root background is the value returned by the item's
            // setBackgroundSearchPlaceholder.
            this.mboundView0.setBackground(searchResultItemSetBackgroundSearchPlaceholder);
            TextViewBindingAdapter.setText(this.tvTitle, searchResultItemCreateSearchPlaceholderName);
        }
    }
}
