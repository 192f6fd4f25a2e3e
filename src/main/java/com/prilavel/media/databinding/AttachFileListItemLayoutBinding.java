/*
 * Binds one file row of an attach list: two AppCompatImageViews, a preview and a selection marker,
 * plus info and name text views, all under a RelativeLayout root. inflate creates the row and
 * passes it to bind, which either returns a binding with all four views or reports the first
 * missing id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class AttachFileListItemLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppCompatImageView ivFilePreview;

  /**
   * Separate from the preview image; both are AppCompatImageView, so a view under either id that
   * is not an AppCompatImageView makes bind throw ClassCastException.
   */
  public final AppCompatImageView selectedView;

  public final TextView tvInfo;

  public final TextView tvName;

  private AttachFileListItemLayoutBinding(RelativeLayout rootView,
      AppCompatImageView ivFilePreview, AppCompatImageView selectedView,
      TextView tvInfo, TextView tvName) {
    this.rootView = rootView;
    this.ivFilePreview = ivFilePreview;
    this.selectedView = selectedView;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AttachFileListItemLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AttachFileListItemLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent for layout params only; the explicit addView is the sole attaching
    // step, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.attach_file_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AttachFileListItemLayoutBinding bind(View rootView) {
    int id;
    // Order of checks: iv_file_preview, selected_view, tv_info, tv_name; a row missing only
    // tv_info reports that id after the two image lookups succeed.
    missingId: {
      id = R.id.iv_file_preview;
      AppCompatImageView ivFilePreview = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFilePreview == null) {
        break missingId;
      }

      id = R.id.selected_view;
      AppCompatImageView selectedView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new AttachFileListItemLayoutBinding((RelativeLayout) rootView, ivFilePreview,
          selectedView, tvInfo, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
