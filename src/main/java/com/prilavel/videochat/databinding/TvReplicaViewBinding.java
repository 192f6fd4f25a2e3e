/*
 * Binds the tv_replica_view layout, whose CircularRippleLayout root is kept as both rootView and
 * replicaContainer. bind checks defaultBackground and then prompt_view. The first one that is
 * absent is reported by name, and the binding is built only when both are found.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.tv.gui.widget.CircularRippleLayout;
import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class TvReplicaViewBinding implements ViewBinding {
  @NonNull
  private final CircularRippleLayout rootView;

  /**
   * Typed as a plain View, so any view class carrying this id is accepted.
   */
  @NonNull
  public final View defaultBackground;

  @NonNull
  public final TextView promptView;

  @NonNull
  public final CircularRippleLayout replicaContainer;

  private TvReplicaViewBinding(@NonNull CircularRippleLayout rootView,
      @NonNull View defaultBackground, @NonNull TextView promptView,
      @NonNull CircularRippleLayout replicaContainer) {
    this.rootView = rootView;
    this.defaultBackground = defaultBackground;
    this.promptView = promptView;
    this.replicaContainer = replicaContainer;
  }

  @Override
  @NonNull
  public CircularRippleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvReplicaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvReplicaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_replica_view, parent, false);
    // A true flag requires a non-null parent; because the inflate call above passed false, root is
    // the layout root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvReplicaViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.defaultBackground;
      // There is no cast here, unlike the other lookups, so this step can fail only when the view
      // is absent.
      View defaultBackground = ViewBindings.findChildViewById(rootView, id);
      if (defaultBackground == null) {
        break missingId;
      }

      id = R.id.prompt_view;
      TextView promptView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (promptView == null) {
        break missingId;
      }

      // The root is cast only after both lookups, so when a view is missing the report is reached
      // before this cast is tried.
      CircularRippleLayout replicaContainer = (CircularRippleLayout) rootView;

      return new TvReplicaViewBinding((CircularRippleLayout) rootView, defaultBackground,
          promptView, replicaContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
