/*
 * Declares the public view fields of the profile_status_item layout along with the profileItem
 * variable. The views are two avatar views, a status indicator, a pro marker image and text,
 * display name and status texts, an avatar progress bar and their containers. Static inflate and
 * bind factories pass R.layout.profile_status_item to the ViewDataBinding helpers, whose concrete
 * subclass assigns the fields and implements setProfileItem. getProfileItem returns the item last
 * stored by that setter, or null before any.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.profile.model.items.ProfileStatusItem;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.StatusView;

public abstract class ProfileStatusItemBinding extends ViewDataBinding {
   public final AvatarView avAvatar;
   public final AvatarView avBackground;
   public final CardView cvBackground;
   public final ImageView ivProStatus;
   public final StatusView ivStatus;
   public final ProgressBar pbUpdateAvatar;
   public final RelativeLayout rlAvatar;
   public final TextView tvDisplayName;
   public final TextView tvProStatusUserProfileText;
   public final TextView tvStatus;
   /**
    * Written only through setProfileItem in the subclass, and executeBindings reads every
    * displayed value from it. A null item therefore blanks the texts and hides the pro marker.
    */
   protected ProfileStatusItem mProfileItem;

   /**
    * Subclasses must pass views in exactly this parameter order. The implementation pulls them
    * from scattered slots of its bindings array, so a mismatch would put a view in the wrong field
    * or fail the cast.
    */
   protected ProfileStatusItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarView avAvatar, AvatarView avBackground, CardView cvBackground, ImageView ivProStatus, StatusView ivStatus, ProgressBar pbUpdateAvatar, RelativeLayout rlAvatar, TextView tvDisplayName, TextView tvProStatusUserProfileText, TextView tvStatus) {
      super(_bindingComponent, _root, _localFieldCount);
      this.avAvatar = avAvatar;
      this.avBackground = avBackground;
      this.cvBackground = cvBackground;
      this.ivProStatus = ivProStatus;
      this.ivStatus = ivStatus;
      this.pbUpdateAvatar = pbUpdateAvatar;
      this.rlAvatar = rlAvatar;
      this.tvDisplayName = tvDisplayName;
      this.tvProStatusUserProfileText = tvProStatusUserProfileText;
      this.tvStatus = tvStatus;
   }

   public abstract void setProfileItem(ProfileStatusItem profileItem);

   public ProfileStatusItem getProfileItem() {
      return this.mProfileItem;
   }

   public static ProfileStatusItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, null);
   }

   @Deprecated
   public static ProfileStatusItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (ProfileStatusItemBinding)inflateInternal(inflater, R.layout.profile_status_item, root, attachToRoot, component);
   }

   public static ProfileStatusItemBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null);
   }

   @Deprecated
   public static ProfileStatusItemBinding inflate(LayoutInflater inflater, Object component) {
      return (ProfileStatusItemBinding)inflateInternal(inflater, R.layout.profile_status_item, null, false, component);
   }

   public static ProfileStatusItemBinding bind(View view) {
      return bind(view, null);
   }

   @Deprecated
   public static ProfileStatusItemBinding bind(View view, Object component) {
      // The cast relies on the view having been inflated from profile_status_item.
      return (ProfileStatusItemBinding)bind(component, view, R.layout.profile_status_item);
   }
}
