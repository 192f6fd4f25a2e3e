/*
 * View binding for ab_preview_layout that checks for its required RecyclerView and wraps the root
 * ConstraintLayout. inflate never attaches during inflation: it adds the root to the parent only
 * when asked, then calls bind. If the chat_recycler_view child is missing, bind reports this
 * through BindingErrorReporter and returns null instead of a binding.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AbPreviewLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView chatRecyclerView;

  public final ConstraintLayout container;

  private AbPreviewLayoutBinding(ConstraintLayout rootView,
      RecyclerView chatRecyclerView, ConstraintLayout container) {
    this.rootView = rootView;
    this.chatRecyclerView = chatRecyclerView;
    this.container = container;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AbPreviewLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AbPreviewLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false uses it only for layout parameters. With attachToParent true, the
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.ab_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AbPreviewLayoutBinding bind(View rootView) {
    int id;
    // The labeled block lets a failed lookup break out while id still holds the missing view's id,
    // which the code after the block turns into a resource name.
    missingId: {
      id = R.id.chat_recycler_view;
      RecyclerView chatRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (chatRecyclerView == null) {
        break missingId;
      }

      // The root itself is the container, so rootView and container refer to the same object. A
      // root that is not a ConstraintLayout throws ClassCastException and is not reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new AbPreviewLayoutBinding(container, chatRecyclerView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
