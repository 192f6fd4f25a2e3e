/*
 * Binds one contact row: an ABPeerItem supplied through setContactItem or setVariable(8) becomes
 * avatar, status, title, subtitle, emoji and visibility values on the views the superclass holds.
 * Setters and invalidateAll record dirty bits under the object lock and request a rebind.
 * executeBindings later takes and clears those bits in one locked step and applies only the groups
 * they cover. Bit 1 marks a new contact item and bit 2 a full invalidation. Views that depend on
 * the contact refresh when either bit is set, while theme-attribute colours and status backgrounds
 * refresh only on bit 2.
 */
package com.prilavel.videochat.databinding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.logic.adapters.binding.BindingAdapterKt;
import com.prilavel.media.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;

import androidx.databinding.DataBindingComponent;

public class ContactListItemBindingImpl extends ContactListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;
    /**
     * Pending-change bits: 1 for a new contact item, 2 for a full invalidation. The field starts
     * as all ones, but the constructor's invalidateAll replaces it with 2 before any binding runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ContactListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ContactListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root ConstraintLayout kept in mboundView0; slots 1 to 5 are image views, 6
        // to 8 text views and 9 a plain View, passed in the superclass's parameter order rather
        // than slot order.
        super(bindingComponent, root, 0, (View) bindings[9], (ImageView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[2], (ImageView) bindings[5], (ImageView) bindings[4], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[6]);
        this.disabledView.setTag(null);
        this.ivAvatar.setTag(null);
        this.ivAvatarRightCorner.setTag(null);
        this.ivSelected.setTag(null);
        this.ivStatus.setTag(null);
        this.ivStatusBg.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvEmoji.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        ABPeerItem contactItem;
        Bitmap avatar;
        ContactInfo contactInfo;
        Drawable status = null;
        boolean selected;
        boolean wasSelected;
        int rightCornerVisibility;
        int disabledVisibility;
        int selectedVisibility = 0;
        int background1Attr;
        int primaryTextAttr;
        int secondaryTextAttr;
        int statusBackgroundRes;
        // Reads and clears the bits in one locked step, so a setter running meanwhile sets fresh
        // bits for the next pass instead of having them lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        contactItem = this.mContactItem;
        // Either bit 1 or bit 2 means the contact-derived values are recomputed; a null item
        // yields a null avatar and contact info and false for every flag.
        if ((dirtyFlags & 3L) != 0L) {
            boolean blocked;
            if (contactItem != null) {
                status = contactItem.getStatus();
                selected = contactItem.isSelected();
                contactInfo = contactItem.getContactInfo();
                blocked = contactItem.isBlocked();
                avatar = contactItem.getAvatar();
                wasSelected = contactItem.getWasSelected();
            } else {
                contactInfo = null;
                avatar = null;
                selected = false;
                blocked = false;
                wasSelected = false;
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (selected) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (blocked) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (wasSelected) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            // 0 and 8 are View.VISIBLE and View.GONE: the right-corner badge shows only for a
            // blocked item, and the disabled overlay only for one flagged as selected earlier.
            rightCornerVisibility = blocked ? 0 : 8;
            disabledVisibility = wasSelected ? 0 : 8;
        } else {
            contactInfo = null;
            avatar = null;
            rightCornerVisibility = 0;
            selected = false;
            disabledVisibility = 0;
            wasSelected = false;
        }

        // Theme attribute and drawable ids are taken only on a full invalidation; otherwise they
        // stay 0 and the block that uses them at the end is skipped.
        if ((dirtyFlags & 2L) != 0L) {
            background1Attr = R.attr.background_1;
            primaryTextAttr = R.attr.primaryText;
            secondaryTextAttr = R.attr.secondaryText;
            statusBackgroundRes = R.drawable.background_iv_status;
        } else {
            background1Attr = 0;
            primaryTextAttr = 0;
            secondaryTextAttr = 0;
            statusBackgroundRes = 0;
        }

        if ((dirtyFlags & 3L) != 0L) {
            // The selection mark is shown for items that are selected now or were selected before
            if (selected) {
                wasSelected = true;
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (wasSelected) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }

            // Example: selected true with wasSelected false still gives 0, so the check mark
            // shows; only when both are false does it become 8 (GONE).
            selectedVisibility = wasSelected ? 0 : 8;
        }

        if ((dirtyFlags & 3L) != 0L) {
            BindingAdapterKt.bindBackgroundColor(this.disabledView, contactItem);
            this.disabledView.setVisibility(disabledVisibility);
            BindingAdapterKt.bindBitmap(this.ivAvatar, avatar);
            this.ivAvatarRightCorner.setVisibility(rightCornerVisibility);
            this.ivSelected.setVisibility(selectedVisibility);
            BindingAdapterKt.bindDrawable(this.ivStatus, status);
            BindingAdapterKt.bindStatusVisibility(this.ivStatus, contactItem);
            BindingAdapterKt.bindStatusVisibility(this.ivStatusBg, contactItem);
            BindingAdapterKt.bindBackgroundColor(this.mboundView0, contactItem);
            BindingAdapterKt.bindTitleSetEmoji(this.tvEmoji, contactInfo);
            BindingAdapterKt.bindContactSubtitleSetText(this.tvSubtitle, contactItem);
            BindingAdapterKt.bindTitleSetText(this.tvTitle, contactItem);
        }

        // Runs only for bit 2, so after setContactItem alone the colours and status backgrounds
        // applied earlier stay as they are.
        if ((dirtyFlags & 2L) != 0L) {
            BindingAdapterKt.bindBackgroundDetails(this.ivAvatarRightCorner, statusBackgroundRes, background1Attr);
            BindingAdapterKt.bindBackgroundDetails(this.ivStatusBg, statusBackgroundRes, background1Attr);
            BindingAdapterKt.bindTextAttrColor(this.tvSubtitle, secondaryTextAttr);
            BindingAdapterKt.bindTextAttrColor(this.tvTitle, primaryTextAttr);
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
            // Assigns rather than ORs, so a pending bit 1 is replaced; bit 2 alone still passes
            // every contact-dependent check, because those checks use mask 3.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (local field count 0), so no field change
        // ever triggers a rebind here.
        return false;
    }

    @Override
    public void setContactItem(ABPeerItem contactItem) {
        this.mContactItem = contactItem;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // Announces id 8, the only id setVariable accepts, before requesting the rebind.
        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        if (8 == variableId) {
            this.setContactItem((ABPeerItem) variable);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
