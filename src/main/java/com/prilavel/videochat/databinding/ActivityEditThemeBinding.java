/*
 * View binding for the edit-theme layout, which looks up the content panels, toolbar and toolbar
 * title once and keeps them as typed fields. inflate builds the layout and passes its root to
 * bind. bind either returns a complete binding or throws an exception that names the first view it
 * could not find.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

/**
 * ActivityEditThemeBinding encapsulates all View binding and findViewById into a single class.
 * Using the generated Binding instead of findViewById makes references to Views type-safe.
 */
public final class ActivityEditThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout content1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityEditThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull LinearLayout content,
      @NonNull LinearLayout content1, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.background = background;
    this.content = content;
    this.content1 = content1;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes root the layout's own root, which is then added to
    // parent by hand when requested. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.activity_edit_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditThemeBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out while id still holds that view's id, and the code
    // after the block turns that id into the error message.
    missingId: {
      // The root itself serves as the background, so rootView must be a ConstraintLayout or this
      // cast throws ClassCastException.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.content;
      // The search runs below rootView. Lookups go in the order content, content_1, toolbar,
      // toolbar_title, so when several views are missing only the first one is reported.
      LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_1;
      LinearLayout content1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityEditThemeBinding((ConstraintLayout) rootView, background, content,
          content1, toolbar, toolbarTitle);
    }
    // For example, if the toolbar is absent, id holds R.id.toolbar and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
