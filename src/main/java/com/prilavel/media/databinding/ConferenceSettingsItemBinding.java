/*
 * Binds the conference_settings_item layout, a RelativeLayout holding a schedule control, a topic
 * EditText, two titles, a type container and two included sub-layouts. bind looks up eight
 * children by ID in order. The two include roots are found as plain Views and passed to
 * ControlCompoundButtonBinding.bind, and the nested bindings it returns are stored in place of the
 * views. The first missing ID is reported by resource name and bind returns null. inflate only
 * creates the tree, can attach it, and delegates to bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConferenceSettingsItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout btnSchedule;

  public final TextView btnScheduleTv;

  /**
   * A nested binding rather than a view: its own fields give access to the included layout's
   * children. It is stored as returned from ControlCompoundButtonBinding.bind, with no null check
   * here.
   */
  public final ControlCompoundButtonBinding cbAutomaticEntry;

  public final ControlCompoundButtonBinding cbPublicConference;

  public final EditText etConferenceTopic;

  public final TextView tvAutomaticEntryTitle;

  public final TextView tvPublicConferenceTitle;

  public final LinearLayout vgConferenceType;

  private ConferenceSettingsItemBinding(RelativeLayout rootView,
      LinearLayout btnSchedule, TextView btnScheduleTv,
      ControlCompoundButtonBinding cbAutomaticEntry,
      ControlCompoundButtonBinding cbPublicConference,
      EditText etConferenceTopic, TextView tvAutomaticEntryTitle,
      TextView tvPublicConferenceTitle, LinearLayout vgConferenceType) {
    this.rootView = rootView;
    this.btnSchedule = btnSchedule;
    this.btnScheduleTv = btnScheduleTv;
    this.cbAutomaticEntry = cbAutomaticEntry;
    this.cbPublicConference = cbPublicConference;
    this.etConferenceTopic = etConferenceTopic;
    this.tvAutomaticEntryTitle = tvAutomaticEntryTitle;
    this.tvPublicConferenceTitle = tvPublicConferenceTitle;
    this.vgConferenceType = vgConferenceType;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ConferenceSettingsItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConferenceSettingsItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.conference_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConferenceSettingsItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_schedule;
      LinearLayout btnSchedule = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSchedule == null) {
        break missingId;
      }

      id = R.id.btn_schedule_tv;
      TextView btnScheduleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnScheduleTv == null) {
        break missingId;
      }

      id = R.id.cb_automatic_entry;
      // No cast here: the include root's type is left to ControlCompoundButtonBinding.bind, and
      // this code checks only that the view is present before delegating.
      View cbAutomaticEntry = ViewBindings.findChildViewById(rootView, id);
      if (cbAutomaticEntry == null) {
        break missingId;
      }
      // Delegation happens right after the presence check, so the nested lookup runs before the
      // remaining IDs of this layout are checked.
      ControlCompoundButtonBinding binding_cbAutomaticEntry = ControlCompoundButtonBinding.bind(cbAutomaticEntry);

      id = R.id.cb_public_conference;
      View cbPublicConference = ViewBindings.findChildViewById(rootView, id);
      if (cbPublicConference == null) {
        break missingId;
      }
      // Same pattern as the automatic-entry include. Both includes are bound by the same class, so
      // each must contain whatever views that class looks up.
      ControlCompoundButtonBinding binding_cbPublicConference = ControlCompoundButtonBinding.bind(cbPublicConference);

      id = R.id.et_conference_topic;
      EditText etConferenceTopic = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etConferenceTopic == null) {
        break missingId;
      }

      id = R.id.tv_automatic_entry_title;
      TextView tvAutomaticEntryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAutomaticEntryTitle == null) {
        break missingId;
      }

      id = R.id.tv_public_conference_title;
      TextView tvPublicConferenceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPublicConferenceTitle == null) {
        break missingId;
      }

      id = R.id.vg_conference_type;
      LinearLayout vgConferenceType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vgConferenceType == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameter order. Several neighbouring
      // arguments share a type (TextView, LinearLayout), so a swap would still compile but bind
      // the wrong views.
      return new ConferenceSettingsItemBinding((RelativeLayout) rootView, btnSchedule,
          btnScheduleTv, binding_cbAutomaticEntry, binding_cbPublicConference, etConferenceTopic,
          tvAutomaticEntryTitle, tvPublicConferenceTitle, vgConferenceType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
