/*
 * Decides which contact popup actions show for the current ABPeerItem. setContact stores the item,
 * marks bit 1 and requests a rebind; invalidateAll marks bit 2. executeBindings swaps the bits out
 * under the lock and, when either is set, shows joinConference only for conference items. The
 * popup binding adapters decide the call and invite items from the same contact.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.logic.adapters.binding.PopupBindingAdapterKt;
import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;

import androidx.databinding.DataBindingComponent;

public class ContactPopupBindingImpl extends ContactPopupBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views reached by id get fixed slots 5 to 8; slots 0 to 4 hold the root and the views
        // that receive bound values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.openChatItem, 5);
        sViewsWithIds.put(R.id.selectItemLayout, 6);
        sViewsWithIds.put(R.id.grayLine, 7);
        sViewsWithIds.put(R.id.select, 8);
    }

    private long mDirtyFlags = -1L;

    private ContactPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root LinearLayout and slots 1 to 4 are audio call, video call, join
        // conference and invite; the arguments reorder them into the superclass's parameter order.
        super(bindingComponent, root, 0, (TextView) bindings[1], (View) bindings[7], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[5], (LinearLayout) bindings[0], (TextView) bindings[8], (ConstraintLayout) bindings[6], (TextView) bindings[2]);
        this.audioCallItem.setTag(null);
        this.inviteToConfItem.setTag(null);
        this.joinConference.setTag(null);
        this.popupActionsLayout.setTag(null);
        this.videoCallItem.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public ContactPopupBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        ABPeerItem contact;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        contact = this.mContact;
        int joinConferenceVisibility = 0;
        // Example: a null contact counts as not a conference, so joinConferenceVisibility becomes
        // 8 (GONE); a conference item keeps 0 (VISIBLE).
        if ((dirtyFlags & 3L) != 0L) {
            boolean conference;
            if (contact != null) {
                conference = contact.isConference();
            } else {
                conference = false;
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (conference) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            if (!conference) {
                joinConferenceVisibility = 8;
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            // Audio and video call items get the same adapter and the same contact.
            PopupBindingAdapterKt.bindMakeCallVisibility(this.audioCallItem, contact);
            PopupBindingAdapterKt.bindInviteToConferenceVisibility(this.inviteToConfItem, contact);
            this.joinConference.setVisibility(joinConferenceVisibility);
            PopupBindingAdapterKt.bindMakeCallVisibility(this.videoCallItem, contact);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means a full rebind; setContact uses bit 1, and the mask 3 checks react to
            // either.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setContact(ABPeerItem contact) {
        this.mContact = contact;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // Announces variable id 7, the only id setVariable accepts.
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        if (7 == variableId) {
            this.setContact((ABPeerItem) variable);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
