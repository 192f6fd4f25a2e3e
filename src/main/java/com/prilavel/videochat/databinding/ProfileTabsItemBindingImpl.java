/*
 * Concrete binding for the tabs layout. Every view is found once through mapBindings, and no view
 * depends on the item variable. setItem only stores the TabItem, so it sets no dirty bit and
 * triggers no rebind. executeBindings only clears the flag that invalidateAll set, after which
 * hasPendingBindings returns false.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.prilavel.gui.logic.binders.TabItem;
import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ProfileTabsItemBindingImpl extends ProfileTabsItemBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;
   private final RelativeLayout mboundView0;

   static {
      sViewsWithIds = new SparseIntArray();
      // All three children are mapped by id into slots 1 to 3, and only the root RelativeLayout at
      // slot 0 is located from its tag.
      sViewsWithIds.put(R.id.lineBelowTabLayout, 1);
      sViewsWithIds.put(R.id.user_profile_info_tabs, 2);
      sViewsWithIds.put(R.id.progressBar, 3);
   }

   public ProfileTabsItemBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
   }

   private ProfileTabsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Arguments are in base-constructor order, so progressBar takes slot 3 and the TabLayout
      // takes slot 2.
      super(bindingComponent, root, 0, (View)bindings[1], (ProgressBar)bindings[3], (TabLayout)bindings[2]);
      this.mDirtyFlags = -1L;
      this.mboundView0 = (RelativeLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      // 13 is the id this binding uses for the item variable, and any other id yields false.
      if (13 == variableId) {
         this.setItem((TabItem)variable);
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   @Override
   public void setItem(TabItem Item) {
      this.mItem = Item;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
