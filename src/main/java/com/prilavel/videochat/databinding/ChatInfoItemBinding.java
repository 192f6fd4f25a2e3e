/*
 * Exposes the views of the chat_info_item layout: avatar images, status images, a role icon, a
 * more button, a spacer and the title, subtitle and emoji text. It also carries one bound
 * variable, an ABPeerItem. bind and inflate go through ViewDataBinding.bind and
 * ViewDataBinding.inflateInternal keyed by R.layout.chat_info_item and cast the result to this
 * type. getPeerItem reads the protected mPeerItem field, and setPeerItem is left abstract for
 * subclasses.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;

public abstract class ChatInfoItemBinding extends ViewDataBinding {
   public final ImageView btnMore;
   public final ImageView ivAvatar;
   public final ImageView ivAvatarRightCorner;
   public final ImageView ivRoleInGroupChat;
   public final ImageView ivStatus;
   public final ImageView ivStatusBg;
   /**
    * Current peer item for this row; the field starts as null and getPeerItem returns whatever a
    * subclass last stored here.
    */
   protected ABPeerItem mPeerItem;
   public final Space spacer;
   public final TextView tvEmoji;
   public final TextView tvSubtitle;
   public final TextView tvTitle;

   /**
    * Takes all ten views in layout order and assigns each once to its final field; localFieldCount
    * goes straight to ViewDataBinding.
    */
   protected ChatInfoItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView btnMore, ImageView ivAvatar, ImageView ivAvatarRightCorner, ImageView ivRoleInGroupChat, ImageView ivStatus, ImageView ivStatusBg, Space spacer, TextView tvEmoji, TextView tvSubtitle, TextView tvTitle) {
      super(bindingComponent, root, localFieldCount);
      this.btnMore = btnMore;
      this.ivAvatar = ivAvatar;
      this.ivAvatarRightCorner = ivAvatarRightCorner;
      this.ivRoleInGroupChat = ivRoleInGroupChat;
      this.ivStatus = ivStatus;
      this.ivStatusBg = ivStatusBg;
      this.spacer = spacer;
      this.tvEmoji = tvEmoji;
      this.tvSubtitle = tvSubtitle;
      this.tvTitle = tvTitle;
   }

   @Deprecated
   public static ChatInfoItemBinding bind(View view, Object component) {
      return (ChatInfoItemBinding)ViewDataBinding.bind(component, view, R.layout.chat_info_item);
   }

   public static ChatInfoItemBinding bind(View view) {
      return bind(view, (Object)null);
   }

   public static ChatInfoItemBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (Object)null);
   }

   /**
    * With attachToRoot true the row is added to root, which must then be non-null.
    */
   public static ChatInfoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, (Object)null);
   }

   @Deprecated
   public static ChatInfoItemBinding inflate(LayoutInflater inflater, Object component) {
      return (ChatInfoItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.chat_info_item, (ViewGroup)null, false, component);
   }

   @Deprecated
   public static ChatInfoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (ChatInfoItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.chat_info_item, root, attachToRoot, component);
   }

   /**
    * Returns the stored field without any lookup, so it stays null until a subclass assigns
    * mPeerItem.
    */
   public ABPeerItem getPeerItem() {
      return this.mPeerItem;
   }

   /**
    * Subclasses decide how the item reaches the views; since getPeerItem only reads mPeerItem, an
    * implementation that does not assign that field leaves the getter returning null.
    */
   public abstract void setPeerItem(ABPeerItem peerItem);
}
