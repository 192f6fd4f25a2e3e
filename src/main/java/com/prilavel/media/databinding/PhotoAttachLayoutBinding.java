/*
 * Binds the photo_attach_layout layout: a ConstraintLayout root holding a GFXSelfviewSurface, a
 * ConstraintLayout with id photo_empty_view, a RecyclerView and a TextView. inflate creates the
 * tree and hands the root to bind, which looks up those four children in that order and returns a
 * binding holding them with the root. If any is missing, the first missing id is reported by its
 * resource name and bind returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.gui.views.opengl.GFXSelfviewSurface;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class PhotoAttachLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final GFXSelfviewSurface gfxView;

  public final ConstraintLayout photoEmptyView;

  public final RecyclerView rvPhoto;

  public final TextView tvMsg;

  private PhotoAttachLayoutBinding(ConstraintLayout rootView,
      GFXSelfviewSurface gfxView, ConstraintLayout photoEmptyView,
      RecyclerView rvPhoto, TextView tvMsg) {
    this.rootView = rootView;
    this.gfxView = gfxView;
    this.photoEmptyView = photoEmptyView;
    this.rvPhoto = rvPhoto;
    this.tvMsg = tvMsg;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PhotoAttachLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PhotoAttachLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. When attachToParent is true the
    // root is added by addView, so parent must not be null then.
    View root = inflater.inflate(R.layout.photo_attach_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhotoAttachLayoutBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is reassigned before each lookup so the break carries the failing id out. For example,
    // with rv_photo and tv_msg both missing, only rv_photo is reported.
    missingId: {
      id = R.id.gfx_view;
      GFXSelfviewSurface gfxView = (GFXSelfviewSurface) ViewBindings.findChildViewById(rootView, id);
      if (gfxView == null) {
        break missingId;
      }

      id = R.id.photo_empty_view;
      ConstraintLayout photoEmptyView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (photoEmptyView == null) {
        break missingId;
      }

      id = R.id.rv_photo;
      RecyclerView rvPhoto = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new PhotoAttachLayoutBinding((ConstraintLayout) rootView, gfxView, photoEmptyView,
          rvPhoto, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Null means the layout lacked a required view; callers get no partial binding.
    return null;
  }
}
