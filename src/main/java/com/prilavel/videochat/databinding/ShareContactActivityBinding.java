/*
 * View binding for share_contact_activity: a root ConstraintLayout holding a content FrameLayout,
 * a Toolbar and a TextView title. inflate creates the hierarchy and passes it to bind. bind looks
 * up the three children in a fixed order and constructs the holder only when all are found. The
 * first missing child ends the lookup; its resource name is reported through BindingErrorReporter
 * and null is returned, so callers must handle a null result.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShareContactActivityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout content;

  public final Toolbar toolbar;

  public final TextView toolbarTitle;

  private ShareContactActivityBinding(ConstraintLayout rootView,
      FrameLayout content, Toolbar toolbar, TextView toolbarTitle) {
    this.rootView = rootView;
    this.content = content;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ShareContactActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ShareContactActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; the manual addView runs only when attachToParent is true,
    // and it needs a non-null parent.
    View root = inflater.inflate(R.layout.share_contact_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShareContactActivityBinding bind(View rootView) {
    int id;
    // A break leaves id at the lookup that failed. For example, if content and toolbar exist but
    // toolbar_title does not, the report names toolbar_title.
    missingId: {
      id = R.id.content;
      FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      // rootView must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ShareContactActivityBinding((ConstraintLayout) rootView, content,
          toolbar, toolbarTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
