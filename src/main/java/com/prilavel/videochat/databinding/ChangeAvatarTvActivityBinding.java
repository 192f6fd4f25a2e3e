/*
 * Wraps the root view of change_avatar_tv_activity and exposes it through the ViewBinding
 * interface, with no child views. inflate builds the layout, adds it to the parent when asked, and
 * passes the root to bind. When bind gets a null view, it reports "rootView" through
 * BindingErrorReporter and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ChangeAvatarTvActivityBinding implements ViewBinding {
   private final View rootView;

   private ChangeAvatarTvActivityBinding(View rootView) {
      this.rootView = rootView;
   }

   public static ChangeAvatarTvActivityBinding bind(View view) {
      if(view != null) {
         return new ChangeAvatarTvActivityBinding(view);
      } else {
         BindingErrorReporter.reportError("rootView");
         return null;
      }
   }

   public static ChangeAvatarTvActivityBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ChangeAvatarTvActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates with attachToRoot false so the returned view is the layout root itself; attaching
      // is done by hand below, which needs a non-null parent.
      View root = inflater.inflate(R.layout.change_avatar_tv_activity, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public View getRoot() {
      return this.rootView;
   }
}
