/*
 * Concrete binding for call_list_item that copies data from the ABPeerItem variable into the row's
 * views through BindingAdapterKt helpers. mDirtyFlags uses bit 0x1 for a changed item and bit 0x2
 * for a full invalidation; setCallItem and invalidateAll set these bits and request a rebind, and
 * executeBindings snapshots and clears them, then applies only the groups whose bits were set.
 * Item-derived values (subtitle, blocked status, bitmap, contact info) are applied on either bit,
 * while the theme attributes and status background drawable are applied only on 0x2.
 */
package com.prilavel.videochat.databinding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.logic.adapters.binding.BindingAdapterKt;
import com.prilavel.media.R;
import com.vc.data.contacts.abitems.ABPeerItem;

import kotlin.Pair;
import androidx.databinding.DataBindingComponent;

public class CallListItemBindingImpl extends CallListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both null, so mapBindings receives no included layouts and no id-to-slot table for this
        // layout.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;
    public CallListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CallListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not in field order: e.g. slot 8 becomes btnCall and slot 5 tvTitle, so a
        // change in the layout's slot numbering means changing these casts.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Clears each bound view's tag once mapBindings has placed it; setRootTag then records
        // this binding on root.
        this.btnCall.setTag(null);
        this.ivAvatar.setTag(null);
        this.ivAvatarRightCorner.setTag(null);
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
                // Sets only 0x2, but executeBindings tests the item group with mask 0x3, so a full
                // invalidation also rebinds the item-derived views.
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
        // 5 is the only variable id accepted; any other id returns false and changes nothing.
        if (5 == variableId) {
            setCallItem((ABPeerItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCallItem(@Nullable ABPeerItem CallItem) {
        // Stored before the flag is set so the scheduled rebind reads the new item; null is
        // allowed.
        this.mCallItem = CallItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property 5, the same id setVariable routes here, then schedules the rebind.
        notifyPropertyChanged(5);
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
            // Copying and zeroing under the lock means any change made after this point sets fresh
            // bits and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every view in this pass uses the same item.
        ABPeerItem callItem = mCallItem;
        int attrVal = 0;
        int attrVal2 = 0;
        int visibleIfTrue = 0;
        int attrVal3 = 0;
        int drawable = 0;
        boolean status = false;
        Bitmap rightCornerIcon = null;
        Pair<Drawable, CharSequence> subtitle = null;
        com.vc.data.contacts.ContactInfo contactInfo = null;

        // Resource ids that depend on no variable, so they are resolved only after invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {



                // read @attr/background_1
                attrVal = R.attr.background_1;
                // read @attr/primaryText
                attrVal2 = R.attr.primaryText;
                // read @attr/secondaryText
                attrVal3 = R.attr.secondaryText;
                // read @drawable/background_iv_status
                drawable = R.drawable.background_iv_status;
        }
        // Runs if either bit is set; e.g. dirtyFlags 0x1 after setCallItem passes this test (0x1 &
        // 0x3 = 0x1) but fails the 0x2 test, so only item-derived views are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the locals keep their defaults: subtitle, bitmap and
                // contactInfo stay null and status false, so the corner icon ends up GONE.
                if (callItem != null) {
                    // read callItem.getSubtitle()
                    subtitle = callItem.getSubtitle();
                    // read callItem.isBlocked()
                    status = callItem.isBlocked();
                    // read callItem.getAvatar()
                    rightCornerIcon = callItem.getAvatar();
                    // read callItem.getContactInfo()
                    contactInfo = callItem.getContactInfo();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(status) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read status ? View.VISIBLE : View.GONE
                visibleIfTrue = ((status) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Several helpers take callItem itself rather than a derived value, so they receive
            // null when no item is set.
            BindingAdapterKt.setCallButtonImageView(this.btnCall, callItem);
            // The bitmap from getAvatar goes to ivAvatar; rightCornerIcon is only the local's
            // name.
            BindingAdapterKt.bindBitmap(this.ivAvatar, rightCornerIcon);
            this.ivAvatarRightCorner.setVisibility(visibleIfTrue);
            BindingAdapterKt.bindDrawable(this.ivStatus, callItem);
            BindingAdapterKt.bindStatusVisibility(this.ivStatus, callItem);
            BindingAdapterKt.bindStatusVisibility(this.ivStatusBg, callItem);
            BindingAdapterKt.bindTitleSetEmoji(this.tvEmoji, contactInfo);
            BindingAdapterKt.bindDrawableText(this.tvSubtitle, subtitle);
            BindingAdapterKt.bindTitleSetText(this.tvTitle, callItem);
        }
        // ivAvatarRightCorner and ivStatusBg share the same drawable and background_1 attribute,
        // while the title and subtitle take the primaryText and secondaryText colours.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingAdapterKt.bindBackgroundDetails(this.ivAvatarRightCorner, drawable, attrVal);
            BindingAdapterKt.bindBackgroundDetails(this.ivStatusBg, drawable, attrVal);
            BindingAdapterKt.bindTextAttrColor(this.tvSubtitle, attrVal3);
            BindingAdapterKt.bindTextAttrColor(this.tvTitle, attrVal2);
        }
    }
}
