/*
 * Locates the avatar popup's views and tracks whether a rebind is pending. sViewsWithIds assigns
 * loadPhoto, takePhoto and deletePhoto to slots 1 to 3. The constructor runs mapBindings over the
 * root into a four-slot array, then passes the entries to the parent. A single dirty bit is set by
 * invalidateAll and cleared by executeBindings, and no view is updated in between.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class PopupGroupChatAvatarBindingImpl extends PopupGroupChatAvatarBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loadPhoto, 1);
    sViewsWithIds.put(R.id.takePhoto, 2);
    // The slot numbers here decide which array index each view lands in, and the constructor's
    // indices must match them.
    sViewsWithIds.put(R.id.deletePhoto, 3);
  }

  private final LinearLayout mboundView0;

  public PopupGroupChatAvatarBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PopupGroupChatAvatarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Worked mapping: deletePhoto comes from bindings[3], loadPhoto from bindings[1] and takePhoto
    // from bindings[2], which matches the parent's parameter order.
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
    );
    this.mboundView0 = (LinearLayout) bindings[0];
    // bindings[0] is the root itself, cast to LinearLayout. A root of any other type makes this
    // cast throw.
    mboundView0.setTag(null);
    setRootTag(root);
    // Runs after the field initializer has already filled mDirtyFlags with all ones. It leaves the
    // flags at 0x1 and requests a rebind.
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
        // The flags stay non-zero from invalidateAll until executeBindings resets them.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts every id and value without keeping either.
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
    // Always false, because 0 was given as the local field count.
    return false;
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
