/*
 * Holds the concrete binding for the pro status popup. It gathers eleven views by id into a
 * twelve-slot array, with the root ScrollView in slot 0, and hands them to the parent constructor
 * in the parent's argument order. It keeps one dirty flag. Because there are no variables or
 * observed fields, executeBindings only clears that flag.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class UserProfileProDescriptionPopupBindingImpl extends UserProfileProDescriptionPopupBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers here only need to agree with the casts in the private constructor. The array size
   * of 12 equals eleven mapped views plus the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.popup_root_layout, 1);
        sViewsWithIds.put(R.id.background, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.tv_pro_licence_title, 4);
        sViewsWithIds.put(R.id.pro_status_popup_header, 5);
        sViewsWithIds.put(R.id.pro_status_popup_text1, 6);
        sViewsWithIds.put(R.id.pro_status_popup_text2, 7);
        sViewsWithIds.put(R.id.pro_status_popup_text3, 8);
        sViewsWithIds.put(R.id.pro_status_popup_status, 9);
        sViewsWithIds.put(R.id.pro_status_popup_status_description, 10);
        sViewsWithIds.put(R.id.tv_request_licence, 11);
    }

  private final ScrollView mboundView0;

  /**
   * Starts as -1L, with every bit set, so the binding reports pending work until the first
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  public UserProfileProDescriptionPopupBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private UserProfileProDescriptionPopupBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The parent expects views in a different order than their slot order. For example, its fourth
    // view argument is the header in slot 5, and the last one is tv_request_licence in slot 11.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[3], (ConstraintLayout) bindings[1], (TextView) bindings[5], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[4], (TextView) bindings[11]);
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind once the views are stored.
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
