/*
 * Concrete binding for the media item layout, which declares no variables. It locates the two
 * views once and marks itself dirty, and its first executeBindings only clears that mark.
 * hasPendingBindings reports whether the flag is still nonzero.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ProfileMediaItemBindingImpl extends ProfileMediaItemBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long mDirtyFlags;

   static {
      // iv_media is looked up by id into slot 1. The root card in slot 0 is found by mapBindings
      // from its binding tag, which the constructor then clears.
      sViewsWithIds.put(R.id.iv_media, 1);
   }

   public ProfileMediaItemBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
   }

   private ProfileMediaItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (CardView)bindings[0], (ImageView)bindings[1]);
      this.mDirtyFlags = -1L;
      this.cvContainer.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // The single bit 1 is the only dirty state this class uses. Any nonzero value keeps
         // hasPendingBindings true until executeBindings resets it.
         this.mDirtyFlags = 1L;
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
      return true;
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
