/*
 * Binds a chat image row, the chat_image_group_view layout: a menu button, a selection checkbox,
 * an image and a nested file action view. bind looks children up in order and updates a local id
 * before each lookup, so a null result leaves the missing view's id for the message reported
 * through BindingErrorReporter, after which null is returned. The nested action view gets its own
 * binding through ChatFileActionViewBinding.bind. inflate ends in bind.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatImageGroupViewBinding implements ViewBinding {
   public final ImageView btnMenu;
   public final CheckBox cbSelect;
   /**
    * Nested binding for the included action view, giving access to its progress bar and file
    * images.
    */
   public final ChatFileActionViewBinding chatFileActionView;
   public final ImageView imageView;
   private final ConstraintLayout rootView;

   private ChatImageGroupViewBinding(ConstraintLayout rootView, ImageView btnMenu, CheckBox cbSelect, ChatFileActionViewBinding chatFileActionView, ImageView imageView) {
      this.rootView = rootView;
      this.btnMenu = btnMenu;
      this.cbSelect = cbSelect;
      this.chatFileActionView = chatFileActionView;
      this.imageView = imageView;
   }

   public static ChatImageGroupViewBinding bind(View view) {
      // Example: if btn_menu and cb_select exist but chat_file_action_view does not, id is left at
      // R.id.chat_file_action_view and the report names it.
      int id = R.id.btn_menu;
      ImageView btnMenu = (ImageView)ViewBindings.findChildViewById(view, R.id.btn_menu);
      if(btnMenu != null) {
         id = R.id.cb_select;
         CheckBox cbSelect = (CheckBox)ViewBindings.findChildViewById(view, R.id.cb_select);
         if(cbSelect != null) {
            id = R.id.chat_file_action_view;
            View actionView = ViewBindings.findChildViewById(view, R.id.chat_file_action_view);
            if(actionView != null) {
               // The inner bind repeats the missing-view check for the included layout's children
               // and may return null, which is stored unchanged.
               ChatFileActionViewBinding chatFileActionView = ChatFileActionViewBinding.bind(actionView);
               id = R.id.image_view;
               ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, R.id.image_view);
               if(imageView != null) {
                  // The root is cast to ConstraintLayout, so binding a view of another type throws
                  // instead of reporting.
                  return new ChatImageGroupViewBinding((ConstraintLayout)view, btnMenu, cbSelect, chatFileActionView, imageView);
               }
            }
         }
      }

      BindingErrorReporter.reportError("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      return null;
   }

   public static ChatImageGroupViewBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * The layout is inflated detached and added to parent only when attachToParent is true, which
    * then needs a non-null parent.
    */
   public static ChatImageGroupViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.chat_image_group_view, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
