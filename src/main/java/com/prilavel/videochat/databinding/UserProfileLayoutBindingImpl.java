/*
 * Holds the concrete binding for the user profile layout. It sorts six views by id into a fixed
 * slot array, hands them to the parent constructor, and tracks a single dirty flag. The layout
 * declares no variables or observed fields, so a rebind only clears that flag and changes no view.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class UserProfileLayoutBindingImpl extends UserProfileLayoutBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the root
   * ConstraintLayout, so the array size passed below is 7: the root plus six views.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.qr_container, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.rv_profile, 3);
        sViewsWithIds.put(R.id.expanded_tabs, 4);
        sViewsWithIds.put(R.id.lineBelowTabLayout, 5);
        sViewsWithIds.put(R.id.user_profile_info_tabs, 6);
    }

  private final ConstraintLayout mboundView0;

  /**
   * Starts as -1L, with every bit set, so hasPendingBindings reports true even before
   * invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public UserProfileLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private UserProfileLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts must use the slots from sViewsWithIds, for example slot 4 for expanded_tabs and
    // slot 2 for toolbar. If the table and these casts disagree, the wrong view is passed or the
    // cast fails.
    super(bindingComponent, root, 0, (RelativeLayout) bindings[4], (View) bindings[5], (ComposeView) bindings[1], (RecyclerView) bindings[3], (MaterialToolbar) bindings[2], (TabLayout) bindings[6]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view, so a later bind call on that view can find the
    // existing binding.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings instead of running it, and it runs outside the lock.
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
