/*
 * Binds a chat file row, the chat_file_group_view layout: a menu button, a selection checkbox,
 * file name and size text, and a nested file action view. bind checks the children in a fixed
 * order and writes each id into a local before its lookup, so the first missing view is the one
 * named in the error it reports through BindingErrorReporter before returning null. The nested
 * view is found by id and then bound by ChatFileActionViewBinding.bind. inflate routes through the
 * same bind.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatFileGroupViewBinding implements ViewBinding {
   public final ImageView btnMenu;
   public final CheckBox cbSelect;
   /**
    * Inner binding for the included action view; it comes from ChatFileActionViewBinding.bind and
    * holds the progress bar and the two file images.
    */
   public final ChatFileActionViewBinding chatFileActionView;
   public final ConstraintLayout chatItemView;
   private final ConstraintLayout rootView;
   public final TextView tvFileName;
   public final TextView tvFileSize;

   private ChatFileGroupViewBinding(ConstraintLayout rootView, ImageView btnMenu, CheckBox cbSelect, ChatFileActionViewBinding chatFileActionView, ConstraintLayout chatItemView, TextView tvFileName, TextView tvFileSize) {
      this.rootView = rootView;
      this.btnMenu = btnMenu;
      this.cbSelect = cbSelect;
      this.chatFileActionView = chatFileActionView;
      this.chatItemView = chatItemView;
      this.tvFileName = tvFileName;
      this.tvFileSize = tvFileSize;
   }

   public static ChatFileGroupViewBinding bind(View view) {
      int id = R.id.btn_menu;
      ImageView btnMenu = (ImageView)ViewBindings.findChildViewById(view, R.id.btn_menu);
      if(btnMenu != null) {
         id = R.id.cb_select;
         CheckBox cbSelect = (CheckBox)ViewBindings.findChildViewById(view, R.id.cb_select);
         if(cbSelect != null) {
            id = R.id.chat_file_action_view;
            // Only the presence of the included view is checked here; its own children are checked
            // by ChatFileActionViewBinding.bind, whose null result is passed on as is.
            View actionView = ViewBindings.findChildViewById(view, R.id.chat_file_action_view);
            if(actionView != null) {
               ChatFileActionViewBinding chatFileActionView = ChatFileActionViewBinding.bind(actionView);
               // The passed view is the row itself, so chatItemView and rootView end up as the
               // same ConstraintLayout.
               ConstraintLayout chatItemView = (ConstraintLayout)view;
               id = R.id.tv_file_name;
               TextView tvFileName = (TextView)ViewBindings.findChildViewById(view, R.id.tv_file_name);
               if(tvFileName != null) {
                  id = R.id.tv_file_size;
                  TextView tvFileSize = (TextView)ViewBindings.findChildViewById(view, R.id.tv_file_size);
                  if(tvFileSize != null) {
                     // chatItemView is passed twice, once as the root and once as the public
                     // chatItemView field.
                     return new ChatFileGroupViewBinding(chatItemView, btnMenu, cbSelect, chatFileActionView, chatItemView, tvFileName, tvFileSize);
                  }
               }
            }
         }
      }

      BindingErrorReporter.reportError("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      return null;
   }

   public static ChatFileGroupViewBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * Inflates unattached, then adds the row to parent only on request; attachToParent true needs a
    * non-null parent.
    */
   public static ChatFileGroupViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.chat_file_group_view, parent, false);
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
