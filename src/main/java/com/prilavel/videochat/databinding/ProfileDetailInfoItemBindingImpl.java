/*
 * Binds a ProfileDetailInfoItem to a detail row: the item's title goes into tvTitle, and the copy
 * icon shows only for PRILAVEL_ID items. setInfoItem, or setVariable with id 12, stores the item,
 * marks it dirty and requests a rebind. executeBindings takes and clears the flags under the lock.
 * It updates both views when the item changed or a full rebind is pending.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Dirty bit 0x1 means the info item changed and 0x4 means a full rebind. Bit 0x2 is never set or
 * tested here. Bits 0x8 and 0x10 record the PRILAVEL_ID branch.
 */
public class ProfileDetailInfoItemBindingImpl extends ProfileDetailInfoItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // tv_info is found by id into slot 3; slot 1 holds the title and slot 2 the copy icon.
        sViewsWithIds.put(R.id.tv_info, 3);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ProfileDetailInfoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ProfileDetailInfoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Tags are cleared on the views reached by slot; tvInfo, found by id, is not touched.
        this.ivCopy.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every bit with 0x4, which the 0x5 masks in executeBindings include.
                mDirtyFlags = 0x4L;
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
        // Ids 12 and 11 select the info and group items; other ids return false. A value of
        // another class throws ClassCastException at the cast.
        if (12 == variableId) {
            setInfoItem((com.prilavel.gui.profile.model.items.ProfileDetailInfoItem) variable);
        }
        else if (11 == variableId) {
            setGroupItem((com.prilavel.gui.profile.model.items.ProfileGroupsInfoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfoItem(com.prilavel.gui.profile.model.items.ProfileDetailInfoItem InfoItem) {
        // Null is accepted and binds as described in executeBindings.
        this.mInfoItem = InfoItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setGroupItem(com.prilavel.gui.profile.model.items.ProfileGroupsInfoItem GroupItem) {
        this.mGroupItem = GroupItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset under the lock, so a concurrent setInfoItem keeps its bit for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ProfileDetailInfoItemTitle = null;
        com.prilavel.gui.profile.model.items.ProfileDetailInfoItem infoItem = mInfoItem;
        com.prilavel.gui.profile.model.items.ProfileInfoItemType infoItemTypeProfileInfoItemTypePRILAVEL_ID = null;
        boolean isPrilaVelIdItem = false;
        int ivCopyGONEIsPrilaVelIdItemVISIBLE = 0;

        // Mask 0x5 is the item bit 0x1 plus the full-rebind bit 0x4.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item, the title becomes null and the type stays null. The item is
                // then not PRILAVEL_ID, so the copy icon is GONE.
                if (infoItem != null) {
                    // read infoItem.title
                    ProfileDetailInfoItemTitle = infoItem.getTitle();
                    // read infoItem.infoType
                    infoItemTypeProfileInfoItemTypePRILAVEL_ID = infoItem.getInfoType();
                }


                // read infoItem.getInfoType() == ProfileInfoItemType.PRILAVEL_ID
                isPrilaVelIdItem = (infoItemTypeProfileInfoItemTypePRILAVEL_ID) == (com.prilavel.gui.profile.model.items.ProfileInfoItemType.PRILAVEL_ID);
            // These branch bits stay in the local copy; the view updates below test only 0x5.
            if((dirtyFlags & 0x5L) != 0) {
                if(isPrilaVelIdItem) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read isPrilaVelIdItem ? View.VISIBLE : View.GONE
                ivCopyGONEIsPrilaVelIdItemVISIBLE = ((isPrilaVelIdItem) ? (View.VISIBLE) : (View.GONE));
        }
        // Example: a PRILAVEL_ID item titled T gives a VISIBLE icon and title T. Any other type
        // gives GONE, and a null item also gives a null title.
        if ((dirtyFlags & 0x5L) != 0) {

            // The copy icon is shown only for PRILAVEL_ID items.
            this.ivCopy.setVisibility(ivCopyGONEIsPrilaVelIdItemVISIBLE);
            // Goes through TextViewBindingAdapter.setText, which skips the update when the new
            // text equals what the view already shows.
            TextViewBindingAdapter.setText(this.tvTitle, ProfileDetailInfoItemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
