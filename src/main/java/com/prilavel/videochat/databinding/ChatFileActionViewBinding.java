/*
 * Binds the chat_file_action_view layout, a RelativeLayout root holding a download progress bar
 * and two image views. bind looks the children up one at a time and writes each id into a local
 * before its lookup. When a lookup returns null, that local still names the missing view for the
 * error text. It then reports through BindingErrorReporter and returns null instead of a partial
 * binding. Both inflate overloads end in bind.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatFileActionViewBinding implements ViewBinding {
   public final ProgressBar downloadProgress;
   public final ImageView imageViewFile;
   public final ImageView imageViewIcon;
   private final RelativeLayout rootView;

   private ChatFileActionViewBinding(RelativeLayout rootView, ProgressBar downloadProgress, ImageView imageViewFile, ImageView imageViewIcon) {
      this.rootView = rootView;
      this.downloadProgress = downloadProgress;
      this.imageViewFile = imageViewFile;
      this.imageViewIcon = imageViewIcon;
   }

   public static ChatFileActionViewBinding bind(View view) {
      // Example: if download_progress is found but image_view_file is not, id holds
      // R.id.image_view_file when control leaves the nested ifs, and the report contains that
      // resource name.
      int id = R.id.download_progress;
      ProgressBar downloadProgress = (ProgressBar)ViewBindings.findChildViewById(view, R.id.download_progress);
      if(downloadProgress != null) {
         id = R.id.image_view_file;
         ImageView imageViewFile = (ImageView)ViewBindings.findChildViewById(view, R.id.image_view_file);
         if(imageViewFile != null) {
            id = R.id.image_view_icon;
            ImageView imageViewIcon = (ImageView)ViewBindings.findChildViewById(view, R.id.image_view_icon);
            if(imageViewIcon != null) {
               // Reached only when all three children exist; the cast expects the passed view
               // itself to be a RelativeLayout and throws ClassCastException otherwise.
               return new ChatFileActionViewBinding((RelativeLayout)view, downloadProgress, imageViewFile, imageViewIcon);
            }
         }
      }

      BindingErrorReporter.reportError("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      return null;
   }

   public static ChatFileActionViewBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ChatFileActionViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The view is inflated unattached and added by hand, so a non-null parent is needed only
      // when attachToParent is true.
      View root = inflater.inflate(R.layout.chat_file_action_view, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
