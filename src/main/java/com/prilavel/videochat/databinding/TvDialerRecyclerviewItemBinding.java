/*
 * Wraps one inflated tv_dialer_recyclerview_item layout and exposes its root FrameLayout together
 * with an image and three text views. inflate creates the tree and passes its root to bind. bind
 * finds the four children by id in order and fills the container field from the root itself. Any
 * missing child stops the lookups and is reported by resource name.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvDialerRecyclerviewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatarView;

  /**
   * Set to the same FrameLayout as the private root, so container and getRoot() return one object.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView dialerListCallView;

  @NonNull
  public final TextView dialerRvNameField;

  @NonNull
  public final TextView dialerRvNumber;

  /**
   * Private; instances come only from bind after every lookup has returned non-null.
   */
  private TvDialerRecyclerviewItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView avatarView, @NonNull FrameLayout container,
      @NonNull TextView dialerListCallView, @NonNull TextView dialerRvNameField,
      @NonNull TextView dialerRvNumber) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.container = container;
    this.dialerListCallView = dialerListCallView;
    this.dialerRvNameField = dialerRvNameField;
    this.dialerRvNumber = dialerRvNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvDialerRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvDialerRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the parent's layout params reach root while the
    // returned view is root itself.
    View root = inflater.inflate(R.layout.tv_dialer_recyclerview_item, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvDialerRecyclerviewItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first null breaks out with id naming the view that was
    // not found.
    missingId: {
      id = R.id.avatarView;
      ImageView avatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // container is taken from rootView without any lookup, so it cannot trigger the missing-view
      // path. This cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.dialerListCallView;
      TextView dialerListCallView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialerListCallView == null) {
        break missingId;
      }

      id = R.id.dialer_rv_name_field;
      TextView dialerRvNameField = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialerRvNameField == null) {
        break missingId;
      }

      id = R.id.dialer_rv_number;
      TextView dialerRvNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialerRvNumber == null) {
        break missingId;
      }

      // The root is cast once more here. It is the same object as container, so a root of the
      // wrong type has already failed at the earlier cast.
      return new TvDialerRecyclerviewItemBinding((FrameLayout) rootView, avatarView, container,
          dialerListCallView, dialerRvNameField, dialerRvNumber);
    }
    // Example: if avatarView and dialerListCallView are found but dialer_rv_name_field is not, the
    // message names R.id.dialer_rv_name_field; dialer_rv_number is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
