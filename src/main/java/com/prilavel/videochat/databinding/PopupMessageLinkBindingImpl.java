/*
 * Resolves the message-link popup's two text views and holds a one-bit rebind state. The static
 * table places itemOpenBrowser in slot 1 and itemCopyLink in slot 2. mapBindings fills a
 * three-slot array from the root, with slot 0 for the root. The constructor passes slots 2 and 1
 * to the parent, then invalidates. executeBindings resets the flag without touching any view.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class PopupMessageLinkBindingImpl extends PopupMessageLinkBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemOpenBrowser, 1);
    // There are two ids plus the root, so mapBindings is called with a size of 3.
    sViewsWithIds.put(R.id.itemCopyLink, 2);
  }

  private final LinearLayout mboundView0;

  public PopupMessageLinkBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PopupMessageLinkBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // bindings[2] becomes itemCopyLink and bindings[1] becomes itemOpenBrowser, which matches the
    // parent's parameter order rather than the slot order.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
    );
    this.mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // The starting value of all ones gives way here to 0x1, and a rebind is requested.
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
      // A pending bit exists from invalidation until executeBindings clears it.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Keeps nothing and returns true for every id.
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
    // With a local field count of 0, no field can report a change.
    return false;
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
