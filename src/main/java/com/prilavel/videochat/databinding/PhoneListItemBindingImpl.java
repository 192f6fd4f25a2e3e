package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.logic.adapters.binding.BindingAdapterKt;
import com.prilavel.media.R;
import com.vc.data.contacts.abitems.ABPhoneItem;

import androidx.databinding.DataBindingComponent;

/**
 * Data binding for the phone list row; only one variable, the phone item, drives the text, avatar,
 * status icon and call button.
 */
public class PhoneListItemBindingImpl extends PhoneListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Bit 0x1 marks the phone item as changed and bit 0x2 asks for a full rebind; starting at -1
     * sets every bit, so nothing is skipped before the first bind.
     */
    private long mDirtyFlags = -1L;

    public PhoneListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 here is the number of view slots: the root plus six child views, indexed 0 to 6
        // below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PhoneListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order passed here must line up with the superclass parameters: call button 6,
        // avatar 1, status 3, status background 2, subtitle 5, title 4.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.btnCall.setTag(null);
        this.ivAvatar.setTag(null);
        this.ivStatus.setTag(null);
        this.ivStatusBg.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Queues the first bind, so every view gets filled even if no phone item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set; executeBindings tests with the mask 0x3, so the item-driven
                // views are bound as well as the theme colours.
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
        // 16 is the id of the phone item variable; it must match the value passed to
        // notifyPropertyChanged in setPhoneItem.
        if (16 == variableId) {
            setPhoneItem((ABPhoneItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPhoneItem(@Nullable ABPhoneItem PhoneItem) {
        this.mPhoneItem = PhoneItem;
        synchronized(this) {
            // This is OR-ed in rather than assigned, so a full rebind already pending is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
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
            // Reading and clearing the flags under the lock means a change made while binding runs
            // sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String phoneInfoGetPhone = null;
        com.vc.data.contacts.PhoneInfo phoneItemGetPhoneInfo = null;
        com.vc.data.contacts.ContactInfo phoneItemGetContactInfo = null;
        java.lang.String contactInfoGetDisplayName = null;
        android.graphics.Bitmap contactInfoGetRoundedBitmap = null;
        android.graphics.drawable.Drawable phoneItemGetStatus = null;
        int ivCallableRImageviewAttrIvStatus = 0;
        int ivAttrBackground = 0;
        int tvPrimaryColor = 0;
        ABPhoneItem phoneItem = mPhoneItem;
        int tvSecondaryColor = 0;
        // These resource ids are constants, so they are only applied when bit 0x2 is set, that is,
        // on a full rebind.
        ivCallableRImageviewAttrIvStatus = R.drawable.background_iv_status;
        ivAttrBackground = R.attr.background_1;
        tvPrimaryColor = R.attr.primaryText;
        tvSecondaryColor = R.attr.secondaryText;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null phone item leaves every derived value null, and the views are then bound
                // with nulls, which clears them.
                if (phoneItem != null) {
                    // read mPhoneItem.phoneInfo
                    phoneItemGetPhoneInfo = phoneItem.getPhoneInfo();
                    // read mPhoneItem.contactInfo
                    phoneItemGetContactInfo = phoneItem.getContactInfo();
                    // read mPhoneItem.status
                    phoneItemGetStatus = phoneItem.getStatus();
                }


                if (phoneItemGetPhoneInfo != null) {
                    // read mPhoneItem.phoneInfo.phone
                    phoneInfoGetPhone = phoneItemGetPhoneInfo.GetPhone();
                }


                if (phoneItemGetContactInfo != null) {
                    // read mPhoneItem.getContactInfo().displayName
                    contactInfoGetDisplayName = phoneItemGetContactInfo.GetDisplayName();
                    // read mPhoneItem.getContactInfo().roundedBitmap
                    contactInfoGetRoundedBitmap = phoneItemGetContactInfo.GetRoundedBitmap();
                }

        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The call button gets the whole item, which may be null, not just a field of it.
            BindingAdapterKt.setPhoneButton(this.btnCall, phoneItem);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBitmap(this.ivAvatar, contactInfoGetRoundedBitmap);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawable(this.ivStatus, phoneItemGetStatus);
            unnamed.TextBindings.setText(this.tvSubtitle, phoneInfoGetPhone);
            unnamed.TextBindings.setText(this.tvTitle, contactInfoGetDisplayName);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBackgroundDetails(this.ivStatusBg, ivCallableRImageviewAttrIvStatus, ivAttrBackground);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.tvSubtitle, tvSecondaryColor);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.tvTitle, tvPrimaryColor);
        }
    }
}
