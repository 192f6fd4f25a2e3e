/*
 * Concrete binding for chat_content_fragment that maps the root ConstraintLayout, the toolbar and
 * the content list, and binds no data. The public constructor runs mapBindings with the ids in
 * sViewsWithIds, and the private one passes the resulting array to the superclass. One long field
 * tracks pending work: invalidateAll sets it to 1, and executeBindings only resets it to 0.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ChatContentFragmentBindingImpl extends ChatContentFragmentBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * View id to bindings-array slot; slot 0 is taken by the root, so toolbar gets 1 and rv_content
    * gets 2.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long mDirtyFlags;
   /**
    * Root ConstraintLayout taken from slot 0 of the bindings array.
    */
   private final ConstraintLayout mboundView0;

   static {
      sViewsWithIds.put(R.id.toolbar, 1);
      sViewsWithIds.put(R.id.rv_content, 2);
   }

   public ChatContentFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
      // 3 is the array size: the root plus the two ids in sViewsWithIds.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   private ChatContentFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 2 is the RecyclerView and slot 1 the toolbar, reordered to fit the superclass
      // parameters.
      super(bindingComponent, root, 0, (RecyclerView)bindings[2], (MaterialToolbar)bindings[1]);
      // -1 sets every flag bit before invalidateAll narrows the value to 1.
      this.mDirtyFlags = -1L;
      ConstraintLayout boundView = (ConstraintLayout)bindings[0];
      this.mboundView0 = boundView;
      boundView.setTag((Object)null);
      this.setRootTag(root);
      // Schedules one rebind through requestRebind, so hasPendingBindings reports true until
      // executeBindings runs.
      this.invalidateAll();
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.mDirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Claims every variable id as handled without storing any value.
      return true;
   }
}
