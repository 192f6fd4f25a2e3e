/*
 * Fills the status item layout from a ProfileStatusItem, with dirty bit 1 coming from
 * setProfileItem and bit 2 from invalidateAll. executeBindings snapshots and clears the bits. When
 * either is set, it reads the contact id, contact, display name, status and pro flag from the
 * item. From these it derives two visibilities: the pro marker pair is shown only with a pro
 * avatar, and the status indicator is hidden for special contacts. It then hands the avatar id and
 * contact to ProfileBindingAdapterKt and writes the texts and visibilities to the views.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.profile.model.items.ProfileStatusItem;
import com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt;
import com.prilavel.videochat.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.StatusView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class ProfileStatusItemBindingImpl extends ProfileStatusItemBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;
   /**
    * The root ConstraintLayout has no field in the base class, so the reference is kept here in
    * order to clear its binding tag.
    */
   private final ConstraintLayout mboundView0;

   static {
      sViewsWithIds = new SparseIntArray();
      // Only these three views are found by id, at slots 8 to 10. Slots 0 to 7 hold views with
      // binding expressions, located through their tags, which the constructor then nulls.
      sViewsWithIds.put(R.id.cv_background, 8);
      sViewsWithIds.put(R.id.rl_avatar, 9);
      sViewsWithIds.put(R.id.pb_update_avatar, 10);
   }

   public ProfileStatusItemBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
   }

   private ProfileStatusItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot order differs from parameter order; for example, avBackground is slot 1 and avAvatar
      // is slot 2. Edits here must keep each cast paired with its base-constructor position.
      super(bindingComponent, root, 0, (AvatarView)bindings[2], (AvatarView)bindings[1], (CardView)bindings[8], (ImageView)bindings[3], (StatusView)bindings[4], (ProgressBar)bindings[10], (RelativeLayout)bindings[9], (TextView)bindings[6], (TextView)bindings[5], (TextView)bindings[7]);
      this.mDirtyFlags = -1L;
      this.avAvatar.setTag(null);
      this.avBackground.setTag(null);
      this.ivProStatus.setTag(null);
      this.ivStatus.setTag(null);
      this.mboundView0 = (ConstraintLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.tvDisplayName.setTag(null);
      this.tvProStatusUserProfileText.setTag(null);
      this.tvStatus.setTag(null);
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
      // 19 is the id this binding uses for profileItem, and any other id returns false.
      if (19 == variableId) {
         this.setProfileItem((ProfileStatusItem)variable);
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   @Override
   public void setProfileItem(ProfileStatusItem ProfileItem) {
      this.mProfileItem = ProfileItem;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(19);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags = 0L;
      String contactId = null;
      ContactInfo.SpecialContact contactSpecialGet = null;
      ContactInfo contact = null;
      ContactInfo specialContactSource = null;
      String displayName = null;
      int ivProStatusAndDisplayVisibility = 0;
      boolean hasProAvatar = false;
      boolean isSpecialContact = false;
      String status = null;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // When no bit in mask 3 is set, every local keeps its default value and no view is touched
      // below.
      ProfileStatusItem profileItem = this.mProfileItem;
      if ((dirtyFlags & 3L) != 0L) {
         if (profileItem != null) {
            contactId = profileItem.getContactId();
            specialContactSource = profileItem.getContact();
            contact = profileItem.getContact();
            displayName = profileItem.getDisplayNameWithEmoji();
            hasProAvatar = profileItem.getHasProAvatar();
            status = profileItem.getStatus();
         }

         if ((dirtyFlags & 3L) != 0L) {
            if (hasProAvatar) {
               dirtyFlags |= 8L;
            } else {
               dirtyFlags |= 4L;
            }
         }

         if (specialContactSource != null) {
            // A null item or contact leaves contactSpecialGet null.
            contactSpecialGet = specialContactSource.GetSpecialContact();
         }

         // 0 is View.VISIBLE and 8 is View.GONE, so without a pro avatar both ivProStatus and
         // tvProStatusUserProfileText are removed from the layout.
         ivProStatusAndDisplayVisibility = hasProAvatar ? 0 : 8;
         // A null contactSpecialGet also differs from SC_NONE, so a null item or contact makes
         // isSpecialContact true.
         isSpecialContact = contactSpecialGet != ContactInfo.SpecialContact.SC_NONE;
         if ((dirtyFlags & 3L) != 0L) {
            if (isSpecialContact) {
               dirtyFlags |= 32L;
            } else {
               dirtyFlags |= 16L;
            }
         }
      }

      // the online status indicator is hidden for special contacts
      int ivStatusVisibility;
      if ((dirtyFlags & 3L) != 0L) {
         // Example: a null profileItem gives contactSpecialGet null and isSpecialContact true, so
         // ivStatus gets 8 and is gone. A contact whose special value is SC_NONE gets 0.
         ivStatusVisibility = isSpecialContact ? 8 : 0;
      } else {
         ivStatusVisibility = 0;
      }

      if ((dirtyFlags & 3L) != 0L) {
         // contactId and contact may be null here when the item is null, and both adapters receive
         // the value as is.
         ProfileBindingAdapterKt.bindProfileAvatar(this.avAvatar, contactId);
         ProfileBindingAdapterKt.bindProfileBackground(this.avBackground, contact);
         this.ivProStatus.setVisibility(ivProStatusAndDisplayVisibility);
         this.ivStatus.setVisibility(ivStatusVisibility);
         TextViewBindingAdapter.setText(this.tvDisplayName, displayName);
         this.tvProStatusUserProfileText.setVisibility(ivProStatusAndDisplayVisibility);
         TextViewBindingAdapter.setText(this.tvStatus, status);
      }

   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
