/*
 * Holds typed references to save_to_gallery_popup_layout: a LinearLayout root with one
 * save-to-gallery text view. inflate creates the layout and passes it to bind. bind finds the text
 * view by id and returns the binding, or reports the missing id and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SaveToGalleryPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView saveToGallery;

  private SaveToGalleryPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView saveToGallery) {
    this.rootView = rootView;
    this.saveToGallery = saveToGallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveToGalleryPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveToGalleryPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root for bind. The
    // add to parent happens afterwards and needs parent to be non-null.
    View root = inflater.inflate(R.layout.save_to_gallery_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveToGalleryPopupLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child; if it is missing, the block breaks with id still naming it.
      id = R.id.save_to_gallery;
      TextView saveToGallery = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (saveToGallery == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new SaveToGalleryPopupLayoutBinding((LinearLayout) rootView, saveToGallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
