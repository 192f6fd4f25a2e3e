/*
 * Applies a ProfileActionButtonItem to the action button views: icon, text color and background
 * through ProfileBindingAdapterKt, the label from the ban-list state, and container visibility
 * from isNone. setActionButton, or setVariable with id 1, stores the item and sets dirty bit 0x1;
 * invalidateAll sets 0x2. executeBindings snapshots and clears the bits under the lock and
 * recomputes everything when either is present. Inside executeBindings, bits 0x4 to 0x20 are local
 * markers recording which branch of each condition was taken.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.profile.model.items.ProfileActionButtonItem;
import com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt;
import com.prilavel.media.R;

import androidx.databinding.DataBindingComponent;

public class ProfileActionButtonBindingImpl extends ProfileActionButtonBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Both tables are null because all three views are located through binding tags, at indices 0
    // (container), 1 (icon) and 2 (label).
    sViewsWithIds = null;
  }

  public ProfileActionButtonBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ProfileActionButtonBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (LinearLayout) bindings[0]
        );
    this.ivAction.setTag(null);
    this.tvAction.setTag(null);
    this.userActionButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only bit 0x2, which is enough to pass the 0x3 checks in executeBindings.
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
      // 1 is the id of the actionButton variable
      if (1 == variableId) {
        setActionButton((ProfileActionButtonItem) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setActionButton(ProfileActionButtonItem ActionButton) {
    this.mActionButton = ActionButton;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        break;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ProfileActionButtonItem actionButton = mActionButton;
    // Locals default to false and 0, so a null item is treated as neither none nor banned: the
    // button is shown with the add_user label.
    int actionButtonIsNoneViewGONEViewVISIBLE = 0;
    boolean actionButtonIsInBanList = false;

    int addUserText = 0;
    int unblockText = 0;
    int actionButtonInBanListText = 0;
    boolean actionButtonIsNone = false;

    if ((dirtyFlags & 0x3L) != 0) {



                if (actionButton != null) {
                    // read actionButton.isNone
                    actionButtonIsNone = actionButton.isNone();
                    // read actionButton.isInBanList
                    actionButtonIsInBanList = actionButton.isInBanList();
                }
        // Records isNone as 0x8 (true) or 0x4 (false) in the local copy only; these bits never
        // reach mDirtyFlags.
        if((dirtyFlags & 0x3L) != 0) {
            if(actionButtonIsNone) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        // Records isInBanList as 0x20 or 0x10, selecting which string resource below gets loaded.
        if((dirtyFlags & 0x3L) != 0) {
            if(actionButtonIsInBanList) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }


                // read actionButton.isNone ? View.GONE : View.VISIBLE
                actionButtonIsNoneViewGONEViewVISIBLE = ((actionButtonIsNone) ? (View.GONE) : (View.VISIBLE));
        }
    // Example: isInBanList true sets 0x20, so only unblockText is filled and the ternary below
    // picks R.string.unblock; false sets 0x10 and picks R.string.add_user.
    if ((dirtyFlags & 0x10L) != 0) {
        addUserText = R.string.add_user;
    }
    if ((dirtyFlags & 0x20L) != 0) {
        unblockText = R.string.unblock;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // read actionButton.isInBanList ? @string/unblock : @string/add_user
        actionButtonInBanListText = ((actionButtonIsInBanList) ? (unblockText) : (addUserText));
    }
    if ((dirtyFlags & 0x3L) != 0) {

      ProfileBindingAdapterKt.bindActionBtnIcon(this.ivAction, actionButton);
      ProfileBindingAdapterKt.bindActionTextColor(this.tvAction, actionButton);
      // Passes a string resource id, so setText loads the localized text.
      this.tvAction.setText(actionButtonInBanListText);
      ProfileBindingAdapterKt.bindActionBtnBackground(this.userActionButton, actionButton);
      // GONE when isNone is true removes the container from layout entirely; VISIBLE otherwise.
      this.userActionButton.setVisibility(actionButtonIsNoneViewGONEViewVISIBLE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): actionButton
      flag 1 (0x2L): null
      flag 2 (0x4L): actionButton.isNone ? View.GONE : View.VISIBLE
      flag 3 (0x8L): actionButton.isNone ? View.GONE : View.VISIBLE
      flag 4 (0x10L): actionButton.isInBanList ? @string/unblock : @string/add_user
      flag 5 (0x20L): actionButton.isInBanList ? @string/unblock : @string/add_user
    flag mapping end*/
}
