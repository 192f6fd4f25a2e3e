/*
 * Binds the button_preference layout: a LinearLayout root with a button text, the framework
 * summary and title texts, and the framework widget_frame container. bind takes the root as
 * mainButtonPrefContainer, then looks up the app's preference_button followed by the three
 * android.R ids. The binding is built only when all four are found. A missing view ends the
 * search, its resource name is reported and null is returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ButtonPreferenceBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object as rootView.
   */
  public final LinearLayout mainButtonPrefContainer;

  public final TextView preferenceButton;

  public final TextView summary;

  public final TextView title;

  public final LinearLayout widgetFrame;

  private ButtonPreferenceBinding(LinearLayout rootView,
      LinearLayout mainButtonPrefContainer, TextView preferenceButton,
      TextView summary, TextView title, LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.mainButtonPrefContainer = mainButtonPrefContainer;
    this.preferenceButton = preferenceButton;
    this.summary = summary;
    this.title = title;
    this.widgetFrame = widgetFrame;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ButtonPreferenceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ButtonPreferenceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; addView attaches the view and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.button_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonPreferenceBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Set before id is ever assigned: the root is cast, not searched for, so it cannot cause a
      // break and id needs no value for it.
      LinearLayout mainButtonPrefContainer = (LinearLayout) rootView;

      id = R.id.preference_button;
      TextView preferenceButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (preferenceButton == null) {
        break missingId;
      }

      // This id and the next two come from the platform's android.R rather than the app's R, so
      // the layout must use those framework ids for the lookups to succeed. On failure,
      // getResourceName reports them under the android package.
      id = android.R.id.summary;
      TextView summary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = android.R.id.widget_frame;
      LinearLayout widgetFrame = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetFrame == null) {
        break missingId;
      }

      return new ButtonPreferenceBinding((LinearLayout) rootView, mainButtonPrefContainer,
          preferenceButton, summary, title, widgetFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
