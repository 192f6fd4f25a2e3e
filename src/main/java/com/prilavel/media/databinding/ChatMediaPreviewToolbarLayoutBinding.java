/*
 * Binds the chat_media_preview_toolbar_layout layout: a RelativeLayout root holding two
 * ImageButtons and two TextViews. You get a binding either from inflate, which inflates a detached
 * root, adds it to the parent only on request and passes it to bind, or from bind on an existing
 * root. bind requires all four children and reports the first one it cannot find.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatMediaPreviewToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnMediaForward;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final TextView tvDisplayName;

  @NonNull
  public final TextView tvTime;

  private ChatMediaPreviewToolbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnMediaForward, @NonNull ImageButton btnMore,
      @NonNull TextView tvDisplayName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnMediaForward = btnMediaForward;
    this.btnMore = btnMore;
    this.tvDisplayName = tvDisplayName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMediaPreviewToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMediaPreviewToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's top view, which bind casts to
    // RelativeLayout.
    View root = inflater.inflate(R.layout.chat_media_preview_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMediaPreviewToolbarLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child the block is left and its id is reported.
    int id;
    missingId: {
      // The lookup order is btn_media_forward, btn_more, tv_display_name, tv_time. If btn_more is
      // absent, id is left at R.id.btn_more, and tv_display_name and tv_time are never searched.
      id = R.id.btn_media_forward;
      ImageButton btnMediaForward = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMediaForward == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageButton btnMore = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.tv_display_name;
      TextView tvDisplayName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // All four lookups passed. The cast requires a RelativeLayout root.
      return new ChatMediaPreviewToolbarLayoutBinding((RelativeLayout) rootView, btnMediaForward,
          btnMore, tvDisplayName, tvTime);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
