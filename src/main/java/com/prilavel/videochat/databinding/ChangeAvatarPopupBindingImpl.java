/*
 * Concrete binding for change_avatar_popup that locates its views, keeps one dirty-flag word and
 * binds no data. The public constructor lets mapBindings collect the views into an array indexed
 * by sViewsWithIds, and the private one hands them to the superclass. invalidateAll sets the flag
 * and executeBindings clears it without touching any view, so hasPendingBindings is true only
 * between those two calls.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ChangeAvatarPopupBindingImpl extends ChangeAvatarPopupBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;

   static {
      // Maps each view id to a slot in the bindings array; slot 0 is reserved for the root, so the
      // load, make and delete views land in slots 1, 2 and 3.
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.tv_load_avatar, 1);
      sViewsWithIds.put(R.id.tv_make_avatar, 2);
      sViewsWithIds.put(R.id.delete_item, 3);
   }

   public ChangeAvatarPopupBindingImpl(DataBindingComponent bindingComponent, View root) {
      // 4 is the array length: the root plus the three ids registered above.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
   }

   private ChangeAvatarPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 0, the root, becomes popupActionsLayout and slot 3 becomes deleteItem, matching the
      // order of the superclass parameters rather than the slot order.
      super(bindingComponent, root, 0, (TextView)bindings[3], (LinearLayout)bindings[0], (TextView)bindings[1], (TextView)bindings[2]);
      this.mDirtyFlags = -1L;
      this.popupActionsLayout.setTag((Object)null);
      this.setRootTag(root);
      // Sets the flag to 1 and asks ViewDataBinding for a rebind, which leads to one
      // executeBindings call that clears the flag.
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
      // Returns true for every variable id and stores nothing.
      return true;
   }
}
