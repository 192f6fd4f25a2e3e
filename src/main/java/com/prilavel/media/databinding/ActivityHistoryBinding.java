/*
 * Binds the R.layout.activity_history layout, whose root is a FrameLayout also exposed as
 * container. inflate builds the tree and hands its root to bind. bind finds the empty-list
 * TextView, the TabRecyclerView and the ProgressBar by id in that order, then builds the binding.
 * On the first missing id, bind reports its resource name through BindingErrorReporter and returns
 * null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;
import com.vc.gui.views.TabRecyclerView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView listEmptyView;

  @NonNull
  public final TabRecyclerView lvCalls;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityHistoryBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView listEmptyView, @NonNull TabRecyclerView lvCalls,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.listEmptyView = listEmptyView;
    this.lvCalls = lvCalls;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so bind always receives the layout root. It is
    // added to parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The root itself is used as container, with no lookup, so it cannot be missing. Every break
      // below happens after id has been assigned.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.listEmptyView;
      TextView listEmptyView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listEmptyView == null) {
        break missingId;
      }

      id = R.id.lv_calls;
      // TabRecyclerView is cast like any other view, so the class declared at this id must be
      // TabRecyclerView or a subclass.
      TabRecyclerView lvCalls = (TabRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (lvCalls == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootView and container are the same FrameLayout object, so the binding holds it under both
      // getRoot and container.
      return new ActivityHistoryBinding((FrameLayout) rootView, container, listEmptyView, lvCalls,
          progressBar);
    }
    // Only reachable through a break, so id is the first of listEmptyView, lv_calls and
    // progress_bar that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
