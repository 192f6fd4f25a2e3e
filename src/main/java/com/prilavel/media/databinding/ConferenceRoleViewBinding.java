/*
 * Binds the conference_role_view layout, a ConstraintLayout root with three RelativeLayout
 * buttons, two ImageViews and a status TextView. inflate creates the tree, can add it to the
 * parent, and passes it to bind, which resolves the six children by ID in a fixed order. All six
 * must exist. The first absent one is reported by resource name and bind returns null, so callers
 * get either a fully populated holder or nothing.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConferenceRoleViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The three btn fields are RelativeLayout containers rather than Button widgets. bind casts to
   * RelativeLayout, so changing their type in the layout needs the same change here.
   */
  public final RelativeLayout btnGoPodium;

  public final RelativeLayout btnLeavePodium;

  public final RelativeLayout btnReplica;

  public final ImageView icRemark;

  public final ImageView statusIcon;

  public final TextView statusText;

  private ConferenceRoleViewBinding(ConstraintLayout rootView,
      RelativeLayout btnGoPodium, RelativeLayout btnLeavePodium,
      RelativeLayout btnReplica, ImageView icRemark,
      ImageView statusIcon, TextView statusText) {
    this.rootView = rootView;
    this.btnGoPodium = btnGoPodium;
    this.btnLeavePodium = btnLeavePodium;
    this.btnReplica = btnReplica;
    this.icRemark = icRemark;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConferenceRoleViewBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  public static ConferenceRoleViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conference_role_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConferenceRoleViewBinding bind(View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the missing view. For
    // example, if btn_replica is absent, the two earlier lookups succeeded and id holds
    // R.id.btn_replica when the block exits.
    missingId: {
      id = R.id.btn_go_podium;
      RelativeLayout btnGoPodium = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnGoPodium == null) {
        break missingId;
      }

      id = R.id.btn_leave_podium;
      RelativeLayout btnLeavePodium = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLeavePodium == null) {
        break missingId;
      }

      id = R.id.btn_replica;
      RelativeLayout btnReplica = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnReplica == null) {
        break missingId;
      }

      id = R.id.ic_remark;
      ImageView icRemark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icRemark == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new ConferenceRoleViewBinding((ConstraintLayout) rootView, btnGoPodium, btnLeavePodium,
          btnReplica, icRemark, statusIcon, statusText);
    }
    // getResourceName throws Resources.NotFoundException if the ID has no resource entry.
    // Otherwise the full name is used in the reported message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
