/*
 * Binds the about screen. The LinearLayout root holds a toolbar, text views and a social-networks
 * container that are all required, plus a shadow include and a toolbar title that may be absent.
 * inflate builds the tree and calls bind. bind stores the root as container, wraps the shadow
 * include in its own ShadowBinding, and leaves the optional views null when they are missing. Only
 * a missing required view stops binding, and then its resource name is reported.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar AboutToolBar;

  @NonNull
  public final TextView blogLink;

  @NonNull
  public final LinearLayout container;

  /**
   * This is null when the layout has no view with the shadow id. Otherwise it is the ShadowBinding
   * built from that included view.
   */
  @Nullable
  public final ShadowBinding shadow;

  @NonNull
  public final LinearLayout socialNetworksContainer;

  /**
   * This may be null: bind never stops when toolbar_title is missing.
   */
  @Nullable
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAboutVersion;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull Toolbar AboutToolBar,
      @NonNull TextView blogLink, @NonNull LinearLayout container, @Nullable ShadowBinding shadow,
      @NonNull LinearLayout socialNetworksContainer, @Nullable TextView toolbarTitle,
      @NonNull TextView tvAbout, @NonNull TextView tvAboutVersion) {
    this.rootView = rootView;
    this.AboutToolBar = AboutToolBar;
    this.blogLink = blogLink;
    this.container = container;
    this.shadow = shadow;
    this.socialNetworksContainer = socialNetworksContainer;
    this.toolbarTitle = toolbarTitle;
    this.tvAbout = tvAbout;
    this.tvAboutVersion = tvAboutVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root fitting layout params. Attaching is done by addView below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id";
    // shadow and toolbar_title are optional.
    int id;
    // The required checks run in the order AboutToolBar, blog_link, socialNetworksContainer,
    // tv_about, tv_about_version. The first null result decides which name is reported.
    missingId: {
      id = R.id.AboutToolBar;
      Toolbar AboutToolBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (AboutToolBar == null) {
        break missingId;
      }

      id = R.id.blog_link;
      TextView blogLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (blogLink == null) {
        break missingId;
      }

      // The root doubles as container through this cast, so container is never missing, but a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.shadow;
      // The shadow is fetched as a plain View and wrapped only if found. A missing shadow just
      // leaves shadow_ null without ending the block.
      View shadow = ViewBindings.findChildViewById(rootView, id);
      ShadowBinding shadow_ = shadow == null ? null : ShadowBinding.bind(shadow);

      id = R.id.socialNetworksContainer;
      LinearLayout socialNetworksContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (socialNetworksContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      // The id is updated but nothing breaks on null, so a missing title only yields a null field.
      // If tv_about is missing next, "id" is overwritten and tv_about is the one reported.
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_about;
      TextView tvAbout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_about_version;
      TextView tvAboutVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAboutVersion == null) {
        break missingId;
      }

      return new ActivityAboutBinding((LinearLayout) rootView, AboutToolBar, blogLink, container,
          shadow_, socialNetworksContainer, toolbarTitle, tvAbout, tvAboutVersion);
    }
    // The id left when the block was exited becomes its full resource name, for example
    // com.prilavel.videochat:id/tv_about, appended to the report message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
