/*
 * Concrete binding for more_in_chat_toolbar_popup_layout. A static table gives eight child ids the
 * slots 1 to 8, and slot 0 is the root. mapBindings collects the views into an array, and the
 * constructor passes them to the parent in its alphabetical parameter order. The layout has no
 * variables or observed fields, so a rebind only clears the dirty flag.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class MoreInChatToolbarPopupLayoutBindingImpl extends MoreInChatToolbarPopupLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers follow the layout order of the ids; the parent's constructor order is
        // different.
        sViewsWithIds.put(R.id.itemAddToFolder, 1);
        sViewsWithIds.put(R.id.grayLine1, 2);
        sViewsWithIds.put(R.id.audio_call, 3);
        sViewsWithIds.put(R.id.video_call, 4);
        sViewsWithIds.put(R.id.itemTimedMute, 5);
        sViewsWithIds.put(R.id.search, 6);
        sViewsWithIds.put(R.id.clearChatHistory, 7);
        sViewsWithIds.put(R.id.delete_item, 8);
    }

    public MoreInChatToolbarPopupLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // A size of 9 covers the root plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MoreInChatToolbarPopupLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Remaps slots to parameters: audioCall is slot 3, clearChatHistory 7, deleteItem 8,
        // grayLine1 2, itemAddToFolder 1, itemTimedMute 5, popupActionsLayout 0 (the root), search
        // 6, videoCall 4.
        super((Object) bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[2]
            , (com.prilavel.gui.popups.folder.FolderPopupItem) bindings[1]
            , (com.prilavel.gui.popups.TimedMutePopupItem) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // popupActionsLayout is the root, so its tag is cleared before setRootTag stores this
        // binding on it.
        this.popupActionsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit is enough, since the layout tracks nothing else.
                mDirtyFlags = 0x1L;
        }
        // Asks for a later executeBindings call instead of running it now.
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
            // Returns true for any variable id without keeping the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No local field is observed, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags, because no view value depends on binding data.
            mDirtyFlags = 0;
        }
    }
    /**
     * Begins with all bits set; the constructor's invalidateAll narrows this to bit 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
