/*
 * Wraps the reactions_buttons_layout layout in a typed holder whose root is a ConstraintLayout and
 * whose 11 public fields each reference one RelativeLayout child, the five divider fields
 * included. Either inflate overload inflates the layout unattached, adds it to the parent only
 * when asked, and passes the root to bind; bind can also be called on a view inflated elsewhere.
 * bind finds each child by id in field order and reports the first absent one by resource name,
 * returning null. Otherwise it returns a binding whose fields are all non-null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReactionsButtonsLayoutBinding implements ViewBinding {
  /**
   * Holds the root exactly as cast in bind; a root of any other class makes that cast throw
   * ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final RelativeLayout applauseZoneSend;

  public final RelativeLayout divider1;

  public final RelativeLayout divider2;

  public final RelativeLayout divider3;

  public final RelativeLayout divider4;

  public final RelativeLayout divider5;

  public final RelativeLayout doorZoneSend;

  public final RelativeLayout handZoneSend;

  public final RelativeLayout noZoneSend;

  public final RelativeLayout smileZoneSend;

  public final RelativeLayout yesZoneSend;

  /**
   * Private; only bind calls it, after every lookup has succeeded. All eleven child parameters are
   * RelativeLayout, so a swapped argument would compile, and only the order in bind's call ties
   * each id to its field.
   */
  private ReactionsButtonsLayoutBinding(ConstraintLayout rootView,
      RelativeLayout applauseZoneSend, RelativeLayout divider1,
      RelativeLayout divider2, RelativeLayout divider3,
      RelativeLayout divider4, RelativeLayout divider5,
      RelativeLayout doorZoneSend, RelativeLayout handZoneSend,
      RelativeLayout noZoneSend, RelativeLayout smileZoneSend,
      RelativeLayout yesZoneSend) {
    this.rootView = rootView;
    this.applauseZoneSend = applauseZoneSend;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.doorZoneSend = doorZoneSend;
    this.handZoneSend = handZoneSend;
    this.noZoneSend = noZoneSend;
    this.smileZoneSend = smileZoneSend;
    this.yesZoneSend = yesZoneSend;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ReactionsButtonsLayoutBinding inflate(LayoutInflater inflater) {
    // A null parent means the root's XML layout params are not applied until it is added to a
    // parent.
    return inflate(inflater, null, false);
  }

  public static ReactionsButtonsLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the layout's own root comes back, not the parent; a non-null
    // parent still supplies the layout params.
    View root = inflater.inflate(R.layout.reactions_buttons_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReactionsButtonsLayoutBinding bind(View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // id outlives the labeled block, so after a break it names the failed lookup. For example, if
    // divider3 is the first absent child, the message carries the name of R.id.divider3 even when
    // later ids are missing too.
    missingId: {
      id = R.id.applause_zone_send;
      RelativeLayout applauseZoneSend = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (applauseZoneSend == null) {
        break missingId;
      }

      id = R.id.divider1;
      RelativeLayout divider1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      RelativeLayout divider2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      RelativeLayout divider3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      RelativeLayout divider4 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      RelativeLayout divider5 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.door_zone_send;
      RelativeLayout doorZoneSend = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (doorZoneSend == null) {
        break missingId;
      }

      id = R.id.hand_zone_send;
      RelativeLayout handZoneSend = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (handZoneSend == null) {
        break missingId;
      }

      id = R.id.no_zone_send;
      RelativeLayout noZoneSend = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (noZoneSend == null) {
        break missingId;
      }

      id = R.id.smile_zone_send;
      RelativeLayout smileZoneSend = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (smileZoneSend == null) {
        break missingId;
      }

      id = R.id.yes_zone_send;
      RelativeLayout yesZoneSend = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (yesZoneSend == null) {
        break missingId;
      }

      // Reached only after all eleven checks pass; the root cast is the final check.
      return new ReactionsButtonsLayoutBinding((ConstraintLayout) rootView, applauseZoneSend,
          divider1, divider2, divider3, divider4, divider5, doorZoneSend, handZoneSend, noZoneSend,
          smileZoneSend, yesZoneSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Null follows the report, so both inflate overloads can also hand back null.
    return null;
  }
}
