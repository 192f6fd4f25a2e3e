/*
 * Holds the views of a menu row layout: a device icon, a selection icon and a device name text,
 * each found under the root ConstraintLayout. inflate creates the row and passes it to bind. bind
 * checks the three child ids in order, and at the first missing one it reports that id's resource
 * name and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvAdditionalMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDevice;

  @NonNull
  public final AppCompatImageView ivSelection;

  @NonNull
  public final ConstraintLayout tvAdditionalmenuContainer;

  @NonNull
  public final TextView tvDeviceName;

  private TvAdditionalMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDevice, @NonNull AppCompatImageView ivSelection,
      @NonNull ConstraintLayout tvAdditionalmenuContainer, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.ivSelection = ivSelection;
    this.tvAdditionalmenuContainer = tvAdditionalmenuContainer;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvAdditionalMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvAdditionalMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated without attaching and then added by hand only when attachToParent is
    // true. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.tv_additional_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvAdditionalMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the break path reports exactly the id that failed.
    missingId: {
      id = R.id.iv_device;
      AppCompatImageView ivDevice = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_selection;
      AppCompatImageView ivSelection = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSelection == null) {
        break missingId;
      }

      // The container is the root itself rather than a lookup. It needs no null check and leaves
      // id unchanged, so tvAdditionalmenuContainer and rootView refer to the same view.
      ConstraintLayout tvAdditionalmenuContainer = (ConstraintLayout) rootView;

      // For example, if iv_device and iv_selection are found but tv_device_name is not, id is
      // R.id.tv_device_name when the block is left.
      id = R.id.tv_device_name;
      TextView tvDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      return new TvAdditionalMenuItemBinding((ConstraintLayout) rootView, ivDevice, ivSelection,
          tvAdditionalmenuContainer, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
