/*
 * Concrete binding for the chat item popup. A static table gives each view id a slot number, and
 * ViewDataBinding.mapBindings walks the inflated tree into an array of that many slots. The
 * private constructor then casts each slot into the matching field of ChatItemPopupLayoutBinding.
 * Nothing here binds data, so the dirty-flag methods only track whether a rebind is pending.
 * invalidateAll sets the flag, executeBindings clears it, and every access to the flag is
 * synchronized on the instance.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ChatItemPopupLayoutBindingImpl extends ChatItemPopupLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots run from 1 to 23, with 0 reserved for the root. Changing or adding an id here means
     * updating the array size passed to mapBindings and the casts in the constructor at the same
     * time.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.whoViewedMessageLayout, 1);
        sViewsWithIds.put(R.id.backToChatItemPopup, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.rvWhoViewedMessage, 4);
        sViewsWithIds.put(R.id.chatItemActionsLayout, 5);
        sViewsWithIds.put(R.id.messageViewedCountLayout, 6);
        sViewsWithIds.put(R.id.viewers, 7);
        sViewsWithIds.put(R.id.firstAvatarView, 8);
        sViewsWithIds.put(R.id.secondAvatarView, 9);
        sViewsWithIds.put(R.id.thirdAvatarView, 10);
        sViewsWithIds.put(R.id.grayLine2, 11);
        sViewsWithIds.put(R.id.replyMessage, 12);
        sViewsWithIds.put(R.id.quoteFragment, 13);
        sViewsWithIds.put(R.id.pinMessage, 14);
        sViewsWithIds.put(R.id.saveToGallery, 15);
        sViewsWithIds.put(R.id.saveToDownloads, 16);
        sViewsWithIds.put(R.id.editMessage, 17);
        sViewsWithIds.put(R.id.copyMessage, 18);
        sViewsWithIds.put(R.id.forwardMessage, 19);
        sViewsWithIds.put(R.id.shareMessage, 20);
        sViewsWithIds.put(R.id.delete_item, 21);
        sViewsWithIds.put(R.id.grayLine, 22);
        sViewsWithIds.put(R.id.selectMessage, 23);
    }

    /**
     * The root LinearLayout from slot 0; the parent class has no public field for it.
     */
    private final LinearLayout mboundView0;

    public ChatItemPopupLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 24 slots: the root at index 0 plus the 23 mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ChatItemPopupLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. For example,
        // R.id.delete_item maps to slot 21, so bindings[21] is cast to TextView and becomes
        // deleteItem, the fifth view argument. A wrong type at any slot throws ClassCastException
        // here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (com.vc.gui.views.AvatarView) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (com.vc.gui.views.AvatarView) bindings[9]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[20]
            , (com.vc.gui.views.AvatarView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Resets the root's tag before setRootTag records this binding on the root, so a later
        // bind on the same view finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one dirty bit set and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the initial all-ones value with a single bit still keeps
                // hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x1L;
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
        // Accepts any variable id and returns true without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag; no view is modified.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
