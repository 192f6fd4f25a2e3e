/*
 * Binds the conference_render_menu layout, whose LinearLayout root also serves as the
 * conferenceRenderRoot field and contains a ListView. inflate hands the created view to bind,
 * which needs only one ID lookup, for the list. A missing list is reported by its resource name
 * and bind returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConferenceRenderMenuBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns it from the root cast rather than from a child search.
   */
  public final LinearLayout conferenceRenderRoot;

  public final ListView list;

  private ConferenceRenderMenuBinding(LinearLayout rootView,
      LinearLayout conferenceRenderRoot, ListView list) {
    this.rootView = rootView;
    this.conferenceRenderRoot = conferenceRenderRoot;
    this.list = list;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ConferenceRenderMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConferenceRenderMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conference_render_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConferenceRenderMenuBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast runs before id is assigned, so a root that is not a LinearLayout throws
      // ClassCastException here instead of reaching the missing-ID report.
      LinearLayout conferenceRenderRoot = (LinearLayout) rootView;

      id = R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new ConferenceRenderMenuBinding((LinearLayout) rootView, conferenceRenderRoot, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
