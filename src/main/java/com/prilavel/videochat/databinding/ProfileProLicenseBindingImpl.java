/*
 * Binds a ProfileProLicenseItem to the pro license layout, where only tvProLicenseInfo depends on
 * data. setProLicense stores the item, sets dirty bit 1 and requests a rebind, while invalidateAll
 * sets bit 2. executeBindings takes and clears the bits under the lock and, if either is set,
 * copies the item's license info into tvProLicenseInfo.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.profile.model.items.ProfileProLicenseItem;
import com.prilavel.videochat.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class ProfileProLicenseBindingImpl extends ProfileProLicenseBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;

   static {
      sViewsWithIds = new SparseIntArray();
      // Slots 2 and 3 are reached by id. The root at 0 and tvProLicenseInfo at 1 carry binding
      // tags instead, which the constructor clears after lookup.
      sViewsWithIds.put(R.id.tv_pro_license, 2);
      sViewsWithIds.put(R.id.iv_pro_license, 3);
   }

   public ProfileProLicenseBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
   }

   private ProfileProLicenseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The super arguments follow the base constructor's order, not slot order: the icon comes
      // from slot 3, the title from 2 and the info text from 1.
      super(bindingComponent, root, 0, (ConstraintLayout)bindings[0], (ImageView)bindings[3], (TextView)bindings[2], (TextView)bindings[1]);
      this.mDirtyFlags = -1L;
      this.clProLicense.setTag(null);
      this.tvProLicenseInfo.setTag(null);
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
      // 18 is the id this binding uses for the proLicense variable. Any other id is refused with
      // false and leaves the state unchanged.
      if (18 == variableId) {
         this.setProLicense((ProfileProLicenseItem)variable);
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   @Override
   public void setProLicense(ProfileProLicenseItem ProLicense) {
      this.mProLicense = ProLicense;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(18);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags = 0L;
      synchronized(this) {
         // Reading and zeroing in one locked block means a setter running after this point sets
         // fresh bits for the next pass instead of having them lost.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      ProfileProLicenseItem ProLicense = this.mProLicense;
      String proLicenseInfo = null;
      // Mask 3 covers both bits, so the text is refreshed after setProLicense (flags 1) or
      // invalidateAll (flags 2). A null item leaves proLicenseInfo null, and that null is written
      // to the view.
      if ((dirtyFlags & 3L) != 0L && ProLicense != null) {
         proLicenseInfo = ProLicense.getProLicenseInfo();
      }

      if ((dirtyFlags & 3L) != 0L) {
         TextViewBindingAdapter.setText(this.tvProLicenseInfo, proLicenseInfo);
      }

   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
