/*
 * Holds typed references to the four views of the change_avatar_popup layout and offers static
 * ways to get an instance of it. Both bind overloads end in ViewDataBinding.bind, and every
 * inflate overload ends in ViewDataBinding.inflateInternal, each keyed by
 * R.layout.change_avatar_popup. The result is cast to this abstract type. Overloads without a
 * component argument pass null for it.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class ChangeAvatarPopupBinding extends ViewDataBinding {
   public final TextView deleteItem;
   public final LinearLayout popupActionsLayout;
   public final TextView tvLoadAvatar;
   public final TextView tvMakeAvatar;

   /**
    * Subclasses call this with the views already located; the values are stored once in final
    * fields, and localFieldCount goes to ViewDataBinding unchanged.
    */
   protected ChangeAvatarPopupBinding(Object bindingComponent, View root, int localFieldCount, TextView deleteItem, LinearLayout popupActionsLayout, TextView tvLoadAvatar, TextView tvMakeAvatar) {
      super(bindingComponent, root, localFieldCount);
      this.deleteItem = deleteItem;
      this.popupActionsLayout = popupActionsLayout;
      this.tvLoadAvatar = tvLoadAvatar;
      this.tvMakeAvatar = tvMakeAvatar;
   }

   @Deprecated
   public static ChangeAvatarPopupBinding bind(View view, Object component) {
      return (ChangeAvatarPopupBinding)ViewDataBinding.bind(component, view, R.layout.change_avatar_popup);
   }

   public static ChangeAvatarPopupBinding bind(View view) {
      return bind(view, (Object)null);
   }

   /**
    * Inflates with no parent and without attaching, so the caller has to add getRoot() to a view
    * hierarchy itself.
    */
   public static ChangeAvatarPopupBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (Object)null);
   }

   /**
    * root may be null only when attachToRoot is false, because attaching needs a parent.
    */
   public static ChangeAvatarPopupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, (Object)null);
   }

   @Deprecated
   public static ChangeAvatarPopupBinding inflate(LayoutInflater inflater, Object component) {
      return (ChangeAvatarPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.change_avatar_popup, (ViewGroup)null, false, component);
   }

   @Deprecated
   public static ChangeAvatarPopupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (ChangeAvatarPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.change_avatar_popup, root, attachToRoot, component);
   }
}
