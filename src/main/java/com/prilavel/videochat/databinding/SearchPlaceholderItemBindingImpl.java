/*
 * Fills one search placeholder row from an ABPeerItem. The constructor finds six views by their
 * binding tags, clears those tags and calls invalidateAll. setSearchPlaceholderItem stores the
 * peer and asks for a rebind, and executeBindings later writes the views according to two bits in
 * mDirtyFlags. Bit 0x1 means the peer changed and drives the avatar bitmap, the root background
 * and the title text. Bit 0x2 means a full refresh, which also reapplies the fixed icons and color
 * attributes. Every method here that reads or changes mDirtyFlags does so under the instance lock.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.media.R;
import com.vc.data.contacts.abitems.ABPeerItem;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SearchPlaceholderItemBindingImpl extends SearchPlaceholderItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null because there are no included layouts and no views looked up by android
        // id, so mapBindings finds every view through its binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout mboundView0;

    public SearchPlaceholderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots, as the casts below use them: 0 root layout, 1 avatar, 2 title, 3 add, 4 call,
        // 5 chat.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SearchPlaceholderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // The tags that mapBindings used are cleared from each view, and setRootTag then marks the
        // root so the binding can be found again from its view.
        this.btnAdd.setTag(null);
        this.btnCall.setTag(null);
        this.btnChat.setTag(null);
        this.ivAvatar.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Starts with a full refresh, so the first executeBindings applies the fixed styling and
        // the current peer, which is still null here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: it replaces the all-ones starting value. 0x2
                // alone already passes both 0x3 checks in executeBindings, so bit 0x1 is not
                // needed.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 21 is the only variable id this binding accepts; any other id is left unhandled and
        // reported back as false.
        if (21 == variableId) {
            setSearchPlaceholderItem((ABPeerItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchPlaceholderItem(ABPeerItem SearchPlaceholderItem) {
        this.mSearchPlaceholderItem = SearchPlaceholderItem;
        synchronized(this) {
            // OR keeps a pending full refresh: flags of 0x2 become 0x3, and both branches of
            // executeBindings still run.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are registered and there is never a
        // field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setter called while this pass runs sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence searchPlaceholderItemCreateSearchPlaceholderName = null;
        android.graphics.Bitmap searchPlaceholderItemAvatar = null;
        android.graphics.drawable.Drawable searchPlaceholderItemSetBackgroundSearchPlaceholder = null;
        com.vc.data.contacts.abitems.ABPeerItem searchPlaceholderItem = mSearchPlaceholderItem;
        int colorAttr2 = 0;
        int colorAttr = 0;
        int drawable = 0;
        int drawable1 = 0;
        int drawableAdd = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null peer these three locals stay null, and the avatar, background and
                // title are all passed null below.
                if (searchPlaceholderItem != null) {
                    // read searchPlaceholderItem.setBackgroundSearchPlaceholder()
                    searchPlaceholderItemSetBackgroundSearchPlaceholder = searchPlaceholderItem.setBackgroundSearchPlaceholder();
                    // read searchPlaceholderItem.getAvatar()
                    searchPlaceholderItemAvatar = searchPlaceholderItem.getAvatar();
                    // read searchPlaceholderItem.createSearchPlaceholderName()
                    searchPlaceholderItemCreateSearchPlaceholderName = searchPlaceholderItem.createSearchPlaceholderName();
                }
        }
        // Fixed resources are needed only on a full refresh. A peer-only change (flags 0x1) gives
        // 0x1 & 0x2 == 0 and skips both this block and the next.
        if ((dirtyFlags & 0x2L) != 0) {
            drawableAdd = R.drawable.ic_add_gray;
            colorAttr2 = R.attr.primary_1;
            drawable1 = R.drawable.ic_chat_ab;
            drawable = R.drawable.ic_call_ab;
            colorAttr = R.attr.primaryText;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawableDetails(this.btnAdd, drawableAdd, colorAttr2);
            // All four image views receive the same colorAttr2 attribute; only the drawable id
            // differs.
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawableDetails(this.btnCall, drawable, colorAttr2);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawableDetails(this.btnChat, drawable1, colorAttr2);
            // The avatar gets drawable id 0 with the shared color attribute; the peer's bitmap is
            // passed to bindBitmap in the block below.
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawableDetails(this.ivAvatar, 0, colorAttr2);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.tvTitle, colorAttr);
        }
        // On a full refresh this block runs after the fixed-styling block, so bindBitmap acts on
        // ivAvatar after bindDrawableDetails has.
        if ((dirtyFlags & 0x3L) != 0) {

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBitmap(this.ivAvatar, searchPlaceholderItemAvatar);
            this.mboundView0.setBackground(searchPlaceholderItemSetBackgroundSearchPlaceholder);
            TextViewBindingAdapter.setText(this.tvTitle, searchPlaceholderItemCreateSearchPlaceholderName);
        }
        }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchPlaceholderItem
        flag 1 (0x2L): null
    flag mapping end*/
}
