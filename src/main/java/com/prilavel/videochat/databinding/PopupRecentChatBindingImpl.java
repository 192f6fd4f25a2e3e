/*
 * Maps the recent-chat popup's one text view and keeps a one-bit rebind flag. The id
 * remove_from_recent goes to slot 1, and slot 0 is the root. mapBindings therefore fills a
 * two-slot array, and the constructor casts and passes slot 1 to the parent. executeBindings only
 * clears the flag, so rebinding changes nothing on screen.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class PopupRecentChatBindingImpl extends PopupRecentChatBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The resource id is remove_from_recent, while the field it fills is named removeFromRecent.
    sViewsWithIds.put(R.id.remove_from_recent, 1);
  }

  private final LinearLayout mboundView0;

  public PopupRecentChatBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private PopupRecentChatBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // bindings[1] is the only child slot, and it becomes removeFromRecent.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
    );
    // The root must be a LinearLayout, or this cast throws.
    this.mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // invalidateAll follows, overwriting the all-ones value the field initializer set after super
    // returned with 0x1, and scheduling a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        // Stays true from invalidateAll until executeBindings zeroes the flags.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for any id and stores nothing.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because the constructor registered 0 local fields.
    return false;
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
