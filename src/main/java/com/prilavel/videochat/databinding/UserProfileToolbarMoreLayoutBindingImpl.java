/*
 * Holds the concrete binding for the toolbar "more" menu. mapBindings fills a seven-slot array,
 * with the root LinearLayout in slot 0 and six views found by id. The constructor casts these
 * slots in the parent's argument order. A single dirty flag is set by invalidateAll and cleared by
 * executeBindings, and nothing else is bound.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.popups.TimedMutePopupItem;
import com.prilavel.gui.popups.folder.FolderPopupItem;
import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class UserProfileToolbarMoreLayoutBindingImpl extends UserProfileToolbarMoreLayoutBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The slot numbers must stay in step with the casts below. The array size of 7 covers these six
   * views plus the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.itemAddToFolder, 1);
        sViewsWithIds.put(R.id.grayLine, 2);
        sViewsWithIds.put(R.id.edit_profile, 3);
        sViewsWithIds.put(R.id.itemTimedMute, 4);
        sViewsWithIds.put(R.id.delete_item, 5);
        sViewsWithIds.put(R.id.block_contact, 6);
    }

  private final LinearLayout mboundView0;

  /**
   * Set to -1L so that hasPendingBindings is true from construction onward.
   */
  private long mDirtyFlags = -1L;

  public UserProfileToolbarMoreLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private UserProfileToolbarMoreLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent takes block_contact first, from slot 6, and itemTimedMute last, from slot 4. So
    // this argument order differs from the table order.
    super(bindingComponent, root, 0, (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[3], (View) bindings[2], (FolderPopupItem) bindings[1], (TimedMutePopupItem) bindings[4]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
