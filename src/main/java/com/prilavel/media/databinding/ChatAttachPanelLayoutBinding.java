/*
 * Binds the chat_attach_panel_layout views, which are inflated straight into a caller-supplied
 * parent, so the binding's root is that parent rather than a view from the layout. The single
 * inflate overload requires a parent and attaches the layout's views to it. It then passes the
 * parent to bind, which finds fourteen views by id in a fixed order. bind returns the binding only
 * when all fourteen are present; otherwise it reports the first missing id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatAttachPanelLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind was given; when built through inflate,
   * that is the parent ViewGroup.
   */
  private final View rootView;

  public final RelativeLayout btnAttachAudio;

  public final RelativeLayout btnAttachCamera;

  public final RelativeLayout btnAttachFile;

  public final RelativeLayout btnAttachGallery;

  public final RelativeLayout btnAttachLocation;

  public final RelativeLayout btnAttachVideo;

  /**
   * Found by id like the other views rather than taken from the root, so no view from this layout
   * has to be the root.
   */
  public final FrameLayout chatAttachPanel;

  public final LinearLayout column1;

  public final ImageView ivAudio;

  public final ImageView ivCamera;

  public final ImageView ivFile;

  public final ImageView ivGallery;

  public final ImageView ivLocation;

  public final ImageView ivVideo;

  private ChatAttachPanelLayoutBinding(View rootView,
      RelativeLayout btnAttachAudio, RelativeLayout btnAttachCamera,
      RelativeLayout btnAttachFile, RelativeLayout btnAttachGallery,
      RelativeLayout btnAttachLocation, RelativeLayout btnAttachVideo,
      FrameLayout chatAttachPanel, LinearLayout column1,
      ImageView ivAudio, ImageView ivCamera, ImageView ivFile,
      ImageView ivGallery, ImageView ivLocation, ImageView ivVideo) {
    this.rootView = rootView;
    this.btnAttachAudio = btnAttachAudio;
    this.btnAttachCamera = btnAttachCamera;
    this.btnAttachFile = btnAttachFile;
    this.btnAttachGallery = btnAttachGallery;
    this.btnAttachLocation = btnAttachLocation;
    this.btnAttachVideo = btnAttachVideo;
    this.chatAttachPanel = chatAttachPanel;
    this.column1 = column1;
    this.ivAudio = ivAudio;
    this.ivCamera = ivCamera;
    this.ivFile = ivFile;
    this.ivGallery = ivGallery;
    this.ivLocation = ivLocation;
    this.ivVideo = ivVideo;
  }

  /**
   * When built through inflate this is the parent, so detaching getRoot from the hierarchy takes
   * the parent and everything it holds, not just this panel.
   */
  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent and no attachToParent flag, so the layout's views always
   * end up attached to parent.
   */
  public static ChatAttachPanelLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is reported with the message parent; if report returns, null is returned
    // before anything is inflated.
    if (parent == null) {
      BindingErrorReporter.report("parent");
      return null;
    }
    // The two-argument LayoutInflater.inflate attaches to a non-null root, so the layout's views
    // become children of parent here. The view this call returns is not used.
    inflater.inflate(R.layout.chat_attach_panel_layout, parent);
    // Binding the parent means the lookups search all of its descendants, including any children
    // it held before this call, not only the newly inflated ones.
    return bind(parent);
  }

  /**
   * No cast is applied to rootView, so any View is accepted. If rootView is not a ViewGroup, every
   * lookup returns null and the first id, btn_attach_audio, is the one reported.
   */
  public static ChatAttachPanelLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_attach_audio;
      RelativeLayout btnAttachAudio = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAttachAudio == null) {
        break missingId;
      }

      id = R.id.btn_attach_camera;
      RelativeLayout btnAttachCamera = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAttachCamera == null) {
        break missingId;
      }

      id = R.id.btn_attach_file;
      RelativeLayout btnAttachFile = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAttachFile == null) {
        break missingId;
      }

      id = R.id.btn_attach_gallery;
      RelativeLayout btnAttachGallery = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAttachGallery == null) {
        break missingId;
      }

      id = R.id.btn_attach_location;
      RelativeLayout btnAttachLocation = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAttachLocation == null) {
        break missingId;
      }

      id = R.id.btn_attach_video;
      RelativeLayout btnAttachVideo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAttachVideo == null) {
        break missingId;
      }

      id = R.id.chat_attach_panel;
      FrameLayout chatAttachPanel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatAttachPanel == null) {
        break missingId;
      }

      id = R.id.column1;
      LinearLayout column1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (column1 == null) {
        break missingId;
      }

      id = R.id.iv_audio;
      ImageView ivAudio = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_file;
      ImageView ivFile = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFile == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      ImageView ivGallery = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; rootView is stored uncast, as received.
      return new ChatAttachPanelLayoutBinding(rootView, btnAttachAudio, btnAttachCamera,
          btnAttachFile, btnAttachGallery, btnAttachLocation, btnAttachVideo, chatAttachPanel,
          column1, ivAudio, ivCamera, ivFile, ivGallery, ivLocation, ivVideo);
    }
    // For example, with the six buttons and the other views present but iv_camera absent, the
    // first nine lookups pass and iv_camera is the id reported. Reporting stops at the first gap,
    // so later missing ids go unnamed.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
