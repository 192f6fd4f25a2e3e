/*
 * Binds R.layout.activity_login, a LinearLayout holding a FragmentContainerView and a
 * LoginToolbar, both found by id in bind. inflate produces the tree unattached, attaches it on
 * request and delegates to bind. Both paths therefore keep the same rule: either both children
 * exist or no binding object is made.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.prilavel.login.presentation.views.LoginToolbar;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final LoginToolbar toolbar;

  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull LoginToolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept apart from inflating. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The lookup order is fragment_container, then toolbar, and the first one not found is the one
    // reported.
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The cast requires the view with id toolbar to be a LoginToolbar. Any other type throws
      // ClassCastException rather than being reported.
      LoginToolbar toolbar = (LoginToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, fragmentContainer, toolbar);
    }
    // Reached only through a break, with id naming the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
