/*
 * Declares the public view fields of the profile_pro_license layout (the container, an icon and
 * two text views) plus the proLicense variable that the layout binds. Instances come from the
 * static inflate or bind factories, which hand R.layout.profile_pro_license to the ViewDataBinding
 * helpers. The concrete subclass built there assigns the views and implements setProLicense.
 * getProLicense returns whatever that setter last stored.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.profile.model.items.ProfileProLicenseItem;
import com.prilavel.videochat.R;

public abstract class ProfileProLicenseBinding extends ViewDataBinding {
   public final ConstraintLayout clProLicense;
   public final ImageView ivProLicense;
   public final TextView tvProLicense;
   public final TextView tvProLicenseInfo;
   /**
    * Set by the subclass's setProLicense and read in its executeBindings. It is null until the
    * first set, and in that case the info text is bound to null.
    */
   protected ProfileProLicenseItem mProLicense;

   protected ProfileProLicenseBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clProLicense, ImageView ivProLicense, TextView tvProLicense, TextView tvProLicenseInfo) {
      super(_bindingComponent, _root, _localFieldCount);
      this.clProLicense = clProLicense;
      this.ivProLicense = ivProLicense;
      this.tvProLicense = tvProLicense;
      this.tvProLicenseInfo = tvProLicenseInfo;
   }

   public abstract void setProLicense(ProfileProLicenseItem proLicense);

   public ProfileProLicenseItem getProLicense() {
      return this.mProLicense;
   }

   public static ProfileProLicenseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, null);
   }

   @Deprecated
   public static ProfileProLicenseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (ProfileProLicenseBinding)inflateInternal(inflater, R.layout.profile_pro_license, root, attachToRoot, component);
   }

   public static ProfileProLicenseBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null);
   }

   @Deprecated
   public static ProfileProLicenseBinding inflate(LayoutInflater inflater, Object component) {
      return (ProfileProLicenseBinding)inflateInternal(inflater, R.layout.profile_pro_license, null, false, component);
   }

   public static ProfileProLicenseBinding bind(View view) {
      return bind(view, null);
   }

   @Deprecated
   public static ProfileProLicenseBinding bind(View view, Object component) {
      // The null-component overloads above route here. The cast assumes the view's root was
      // inflated from profile_pro_license.
      return (ProfileProLicenseBinding)bind(component, view, R.layout.profile_pro_license);
   }
}
