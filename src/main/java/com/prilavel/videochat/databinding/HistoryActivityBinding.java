/*
 * Finds the required children of the history screen's layout and keeps them in one object. The
 * layout's root is a DrawerLayout. inflate creates the layout and calls bind. bind looks up each
 * child by ID in a fixed order. At the first one that is missing, it reports the resource name
 * through BindingErrorReporter and returns null instead of a binding. Callers must therefore check
 * the result of both inflate and bind for null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * A view Binding object class for the layout <code>history_activity.xml</code>.<br>
 * You can use inflate for getting a binding or use bind to bind to a parent view.
 */
public final class HistoryActivityBinding implements ViewBinding {
  /**
   * The same object as drawerLayout, since bind passes the root for both.
   */
  private final DrawerLayout rootView;

  public final LinearLayout content;

  public final View customAppBarElevation;

  /**
   * Not looked up by ID: it is the root view itself, cast to DrawerLayout.
   */
  public final DrawerLayout drawerLayout;

  public final Toolbar toolbar;

  public final TextView toolbarTitle;

  private HistoryActivityBinding(DrawerLayout rootView, LinearLayout content,
      View customAppBarElevation, DrawerLayout drawerLayout,
      Toolbar toolbar, TextView toolbarTitle) {
    this.rootView = rootView;
    this.content = content;
    this.customAppBarElevation = customAppBarElevation;
    this.drawerLayout = drawerLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the new root is not attached anywhere.
   */
  public static HistoryActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates a binding, optionally attaching it to the given parent. */
  public static HistoryActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that parent supplies layout parameters only. The code
    // then adds the view itself, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.history_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Bind layout to an existing Root view. */
  public static HistoryActivityBinding bind(View rootView) {

    // Each required view is checked in field order. A missing one stops the bind after a single
    // report, and the checks after it do not run.
    final LinearLayout content;
    content = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.content);
    if (content == null) {
      BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.content)));
      return null;
    }


    final View customAppBarElevation;
    customAppBarElevation = ViewBindings.findChildViewById(rootView, R.id.customAppBarElevation);
    if (customAppBarElevation == null) {
      BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.customAppBarElevation)));
      return null;
    }

    final DrawerLayout drawerLayout;
    // The cast needs the layout's root to be a DrawerLayout. Any other root type fails here with a
    // ClassCastException, not through the reporter.
    drawerLayout = (DrawerLayout) rootView;

    final Toolbar toolbar;
    toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
    if (toolbar == null) {
      BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toolbar)));
      return null;
    }

    final TextView toolbarTitle;
    toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.toolbar_title);
    if (toolbarTitle == null) {
      BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toolbar_title)));
      return null;
    }

    // The root is passed twice, once as the root view and once as drawerLayout.
    return new HistoryActivityBinding(drawerLayout, content, customAppBarElevation,
        drawerLayout, toolbar, toolbarTitle);
  }
}
