/*
 * Binds one contact row of an attach list: an AvatarView plus name and email text views under a
 * RelativeLayout root, built only when all three are present.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class AttachContactListItemLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * The lookup casts whatever view carries R.id.avatar to the com.vc.gui.views AvatarView type.
   */
  public final AvatarView avatar;

  public final TextView tvEmail;

  public final TextView tvName;

  private AttachContactListItemLayoutBinding(RelativeLayout rootView,
      AvatarView avatar, TextView tvEmail, TextView tvName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AttachContactListItemLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AttachContactListItemLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the row gets layout params derived from parent but is not added to
    // it, leaving that to the caller.
    View root = inflater.inflate(R.layout.attach_contact_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AttachContactListItemLayoutBinding bind(View rootView) {
    int id;
    // Lookups go avatar, tv_email, tv_name; on failure id names the first missing one, so a row
    // lacking tv_email reports that id and never searches for tv_name.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new AttachContactListItemLayoutBinding((RelativeLayout) rootView, avatar, tvEmail,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
