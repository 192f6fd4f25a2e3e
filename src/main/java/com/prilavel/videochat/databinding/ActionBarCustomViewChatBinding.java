/*
 * View binding for action_bar_custom_view_chat that looks up four required children of a
 * RelativeLayout root: the avatar icon, subtitle, title and status image. inflate inflates without
 * attaching, adds the root to the parent if asked, then calls bind. bind looks the views up in a
 * fixed order and stops at the first one missing. It then reports that view's resource name
 * through BindingErrorReporter and returns null instead of a binding.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionBarCustomViewChatBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AvatarView actionBarIcon;

  public final TextView actionBarSubTitle;

  public final TextView actionBarTitle;

  public final ImageView ivStatusView;

  private ActionBarCustomViewChatBinding(RelativeLayout rootView,
      AvatarView actionBarIcon, TextView actionBarSubTitle,
      TextView actionBarTitle, ImageView ivStatusView) {
    this.rootView = rootView;
    this.actionBarIcon = actionBarIcon;
    this.actionBarSubTitle = actionBarSubTitle;
    this.actionBarTitle = actionBarTitle;
    this.ivStatusView = ivStatusView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActionBarCustomViewChatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActionBarCustomViewChatBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false uses it only for layout parameters. The addView below attaches the
    // root when requested, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.action_bar_custom_view_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActionBarCustomViewChatBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming exactly the view that failed.
    // For example, if the title is absent, the icon and subtitle lookups succeed, id holds
    // R.id.actionBarTitle, and that id's resource name is what gets reported.
    missingId: {
      id = R.id.actionBarIcon;
      AvatarView actionBarIcon = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (actionBarIcon == null) {
        break missingId;
      }

      id = R.id.actionBarSubTitle;
      TextView actionBarSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionBarSubTitle == null) {
        break missingId;
      }

      id = R.id.actionBarTitle;
      TextView actionBarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.iv_status_view;
      ImageView ivStatusView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStatusView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a different root type throws ClassCastException and is
      // not reported.
      return new ActionBarCustomViewChatBinding((RelativeLayout) rootView, actionBarIcon,
          actionBarSubTitle, actionBarTitle, ivStatusView);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
