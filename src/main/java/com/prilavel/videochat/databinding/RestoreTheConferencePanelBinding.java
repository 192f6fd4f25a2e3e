/*
 * Holds typed references to restore_the_conference_panel: a FrameLayout root, also exposed as
 * restoreThePanelsView, and one text view. inflate builds the layout and passes the root to bind.
 * bind looks up the text view and returns the binding, or reports the missing id and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RestoreTheConferencePanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout restoreThePanelsView;

  @NonNull
  public final TextView txt;

  private RestoreTheConferencePanelBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout restoreThePanelsView, @NonNull TextView txt) {
    this.rootView = rootView;
    this.restoreThePanelsView = restoreThePanelsView;
    this.txt = txt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestoreTheConferencePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestoreTheConferencePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the panel root, then adds it to parent if
    // asked. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.restore_the_conference_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestoreTheConferencePanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // restoreThePanelsView is the root FrameLayout itself, so it needs no lookup; only txt can
      // be missing and trigger the report.
      FrameLayout restoreThePanelsView = (FrameLayout) rootView;

      id = R.id.txt;
      TextView txt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // The same root is stored twice: as the private value behind getRoot and as the public
      // restoreThePanelsView field.
      return new RestoreTheConferencePanelBinding((FrameLayout) rootView, restoreThePanelsView,
          txt);
    }
    // Reached only when R.id.txt was not found under the root.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
