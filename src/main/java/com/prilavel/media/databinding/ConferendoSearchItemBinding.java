/*
 * Wraps the conferendo_search_item layout: a RelativeLayout root holding one required ImageView
 * found by R.id.imageView1. Both inflate overloads build the view tree and pass it to bind. bind
 * either returns a binding holding the root and that image, or reports the missing ID and returns
 * null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConferendoSearchItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView imageView1;

  private ConferendoSearchItemBinding(RelativeLayout rootView,
      ImageView imageView1) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ConferendoSearchItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConferendoSearchItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params without adding the
    // view; it is added below only on request, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.conferendo_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConferendoSearchItemBinding bind(View rootView) {
    int id;
    // The labelled block lets a failed lookup jump past the constructor to the shared error path,
    // with id still naming the view that was not found.
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      return new ConferendoSearchItemBinding((RelativeLayout) rootView, imageView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
