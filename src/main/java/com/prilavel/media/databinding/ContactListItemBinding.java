/*
 * Binds contact_list_item: a RelativeLayout row with a QuickContactBadge and two text lines.
 * inflate builds it, and bind resolves firstLine, the badge and secondLine in that order. bind
 * returns the binding when all three exist, or reports the first missing ID and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.QuickContactBadge;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactListItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView firstLine;

  /**
   * Found by the platform ID android.R.id.icon rather than an app ID, so the layout must give the
   * badge that framework ID.
   */
  public final QuickContactBadge icon;

  public final TextView secondLine;

  private ContactListItemBinding(RelativeLayout rootView, TextView firstLine,
      QuickContactBadge icon, TextView secondLine) {
    this.rootView = rootView;
    this.firstLine = firstLine;
    this.icon = icon;
    this.secondLine = secondLine;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ContactListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach false plus a manual addView below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactListItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.firstLine;
      TextView firstLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      // A missing badge yields a resource name from the android package, ending in
      // android:id/icon, because getResourceName is given the framework ID.
      id = android.R.id.icon;
      QuickContactBadge icon = (QuickContactBadge) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.secondLine;
      TextView secondLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout; reached only when all three lookups returned
      // views.
      return new ContactListItemBinding((RelativeLayout) rootView, firstLine, icon, secondLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
