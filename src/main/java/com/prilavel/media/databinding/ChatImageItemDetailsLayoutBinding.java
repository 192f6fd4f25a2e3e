/*
 * Binds the chat_image_item_details_layout layout: a RelativeLayout root with one required
 * ImageView, iv_preview. inflate creates the root and passes it to bind, and bind can also be
 * called on a root inflated elsewhere. bind succeeds only when iv_preview is found beneath the
 * root. Otherwise it reports the missing id by its resource name.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatImageItemDetailsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPreview;

  private ChatImageItemDetailsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPreview) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImageItemDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImageItemDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself and not parent; parent
    // only provides LayoutParams.
    View root = inflater.inflate(R.layout.chat_image_item_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImageItemDetailsLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child the block is left and its id is reported.
    int id;
    missingId: {
      // With a single lookup, a failure always leaves id at R.id.iv_preview, and that is the name
      // reported below.
      id = R.id.iv_preview;
      ImageView ivPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout.
      return new ChatImageItemDetailsLayoutBinding((RelativeLayout) rootView, ivPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
