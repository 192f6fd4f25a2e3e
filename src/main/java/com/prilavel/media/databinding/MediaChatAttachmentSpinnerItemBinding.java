/*
 * Binds a single-row layout whose LinearLayout root serves as container and holds one text view.
 * bind takes container from the root and looks up the text view by ID. If the text view is absent,
 * bind reports its ID and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class MediaChatAttachmentSpinnerItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken from the root by cast rather than looked up.
   */
  public final LinearLayout container;

  public final TextView tvRecentlyUploaded;

  private MediaChatAttachmentSpinnerItemBinding(LinearLayout rootView,
      LinearLayout container, TextView tvRecentlyUploaded) {
    this.rootView = rootView;
    this.container = container;
    this.tvRecentlyUploaded = tvRecentlyUploaded;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MediaChatAttachmentSpinnerItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MediaChatAttachmentSpinnerItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.media_chat_attachment_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MediaChatAttachmentSpinnerItemBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast throws ClassCastException for a root that is not a LinearLayout. Because
      // container needs no lookup, only tv_recently_uploaded can reach the error path.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_recently_uploaded;
      TextView tvRecentlyUploaded = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRecentlyUploaded == null) {
        break missingId;
      }

      return new MediaChatAttachmentSpinnerItemBinding((LinearLayout) rootView, container,
          tvRecentlyUploaded);
    }
    // id here is always R.id.tv_recently_uploaded, the only ID assigned in the block.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
