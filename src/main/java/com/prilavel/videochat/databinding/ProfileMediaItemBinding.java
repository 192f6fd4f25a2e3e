/*
 * Exposes the two views of the profile_media_item layout, a card container and an image, as public
 * final fields. Static factories either inflate that layout or bind a view already inflated from
 * it. Each factory ends in a ViewDataBinding helper given R.layout.profile_media_item, and the
 * concrete binding created there fills the fields through the protected constructor. The overloads
 * without a component argument pass null for it.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class ProfileMediaItemBinding extends ViewDataBinding {
   public final CardView cvContainer;
   public final ImageView ivMedia;

   protected ProfileMediaItemBinding(Object bindingComponent, View root, int localFieldCount, CardView cvContainer, ImageView ivMedia) {
      super(bindingComponent, root, localFieldCount);
      this.cvContainer = cvContainer;
      this.ivMedia = ivMedia;
   }

   public static ProfileMediaItemBinding bind(View view) {
      return bind(view, null);
   }

   @Deprecated
   public static ProfileMediaItemBinding bind(View view, Object component) {
      // The cast holds only when the view was inflated from profile_media_item, because the layout
      // id decides which binding class the helper builds.
      return (ProfileMediaItemBinding)bind(component, view, R.layout.profile_media_item);
   }

   public static ProfileMediaItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, null);
   }

   @Deprecated
   public static ProfileMediaItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (ProfileMediaItemBinding)inflateInternal(inflater, R.layout.profile_media_item, root, attachToRoot, component);
   }

   public static ProfileMediaItemBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null);
   }

   @Deprecated
   public static ProfileMediaItemBinding inflate(LayoutInflater inflater, Object component) {
      return (ProfileMediaItemBinding)inflateInternal(inflater, R.layout.profile_media_item, null, false, component);
   }
}
