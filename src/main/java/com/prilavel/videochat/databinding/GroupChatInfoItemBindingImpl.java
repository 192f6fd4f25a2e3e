/*
 * Connects a group chat info row to its views and keeps them in step with the row's
 * GroupChatInfoItem. The constructor gets its views from one scan of the layout, then asks for a
 * full rebind. setItem stores the item, sets a dirty bit and schedules a rebind. executeBindings
 * then reads the avatar, background and title from the item and pushes them through the binding
 * adapters. mDirtyFlags is shared between the setters and executeBindings, and every access to it
 * holds the object's own lock.
 */
package com.prilavel.videochat.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.fragments.groupchat.model.items.GroupChatInfoItem;
import com.prilavel.gui.fragments.groupchat.view.binding.GroupChatBindingAdapterKt;
import com.prilavel.gui.logic.adapters.binding.BindingAdapterKt;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class GroupChatInfoItemBindingImpl extends GroupChatInfoItemBinding  {

    /**
     * There are no included layouts, so nothing is nested inside this row's bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that are found only by ID to the slots they take in the bindings array: 4, 5 and
     * 6. Slots 1 to 3 are taken by views that carry binding tags, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_background, 4);
        sViewsWithIds.put(R.id.rl_avatar, 5);
        sViewsWithIds.put(R.id.tv_participants_count, 6);
    }
    private final ConstraintLayout rootLayout;

    public GroupChatInfoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings scans the root once and fills a 7-slot array: 0 for the root, 1–3 for tagged
        // views and 4–6 for the IDs in sViewsWithIds. The private constructor then casts each slot
        // to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GroupChatInfoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AvatarView) bindings[2]
            , (AvatarView) bindings[1]
            , (CardView) bindings[4]
            , (RelativeLayout) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            );
        // Clears the layout tags on the bound views now that they have been collected, so a later
        // scan does not match them again.
        this.avAvatar.setTag(null);
        this.avBackground.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // The first bind covers every field, even if no item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment instead of OR: a full rebind already covers the item bit,
                // because executeBindings tests both bits with the 0x3 mask.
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
        // Only variable id 13 is accepted and is routed to setItem. Any other id leaves the views
        // alone and returns false, so the caller can tell the variable is not part of this layout.
        if (13 == variableId) {
            setItem((GroupChatInfoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(GroupChatInfoItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is set under the lock before the rebind is requested, so the pass that
            // follows sees the change. Example: with a full rebind still pending, the flags become
            // 0x2 | 0x1 = 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step. A setItem that arrives during the
        // pass then sets a fresh bit and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String stringTitleVcGuiViewsGroupsIs = null;
        GroupChatInfoItem item = mItem;
        Bitmap androidGraphicsBitmapChatBackgroundItem = null;
        Bitmap androidGraphicsBitmapChatAvatarItem = null;

        // Either a new item (0x1) or a full rebind (0x2) triggers a read. Both give a nonzero
        // result with 0x3.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all three values stay null, so the adapters receive null
                // bitmaps and null text.
                if (item != null) {
                    // read item.chatBackground
                    androidGraphicsBitmapChatBackgroundItem = item.getChatBackground();
                    // read item.title
                    stringTitleVcGuiViewsGroupsIs = item.getTitle();
                    // read item.chatAvatar
                    androidGraphicsBitmapChatAvatarItem = item.getChatAvatar();
                }
        }
        // The writes use the same mask as the reads, so the views change only when fresh values
        // were read.
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapterKt.bindBitmap(this.avAvatar, androidGraphicsBitmapChatAvatarItem);
            GroupChatBindingAdapterKt.bindGroupChatBackground(this.avBackground, androidGraphicsBitmapChatBackgroundItem);
            TextViewBindingAdapter.setText(this.tvTitle, stringTitleVcGuiViewsGroupsIs);
        }
    }
    // bit 0 (0x1L): item changed, bit 1 (0x2L): full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
