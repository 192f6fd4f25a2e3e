/*
 * Binds the notification_template_base layout: a FrameLayout root holding a chronometer, two image
 * views, three text views and two LinearLayout rows. inflate creates the tree and passes its root
 * to bind, which looks up eight children in a fixed order and stores them with the root in public
 * final fields. If any lookup fails, the first missing id is turned into its resource name and
 * reported, and bind returns null instead of a binding.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class NotificationTemplateBaseBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final Chronometer chronometer;

  public final ImageView icon;

  public final TextView info;

  public final LinearLayout line1;

  public final LinearLayout line3;

  public final ImageView rightIcon;

  /**
   * Refers to the root view itself, so this field and getRoot give the same FrameLayout.
   */
  public final FrameLayout statusBarLatestEventContent;

  public final TextView text;

  public final TextView title;

  private NotificationTemplateBaseBinding(FrameLayout rootView,
      Chronometer chronometer, ImageView icon, TextView info,
      LinearLayout line1, LinearLayout line3, ImageView rightIcon,
      FrameLayout statusBarLatestEventContent, TextView text,
      TextView title) {
    this.rootView = rootView;
    this.chronometer = chronometer;
    this.icon = icon;
    this.info = info;
    this.line1 = line1;
    this.line3 = line3;
    this.rightIcon = rightIcon;
    this.statusBarLatestEventContent = statusBarLatestEventContent;
    this.text = text;
    this.title = title;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static NotificationTemplateBaseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NotificationTemplateBaseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the parent only shapes the root's layout params. Attaching
    // happens by addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_template_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationTemplateBaseBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run chronometer, icon, info, line1, line3, right_icon, text, title. The first null
    // breaks out with its id, so with info and title both missing, only info is named.
    missingId: {
      id = R.id.chronometer;
      Chronometer chronometer = (Chronometer) ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.line1;
      LinearLayout line1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line3;
      LinearLayout line3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // Set from the root without a lookup, so it can never be the reported missing view. It sits
      // between the other lookups without changing id.
      FrameLayout statusBarLatestEventContent = (FrameLayout) rootView;

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NotificationTemplateBaseBinding((FrameLayout) rootView, chronometer, icon, info,
          line1, line3, rightIcon, statusBarLatestEventContent, text, title);
    }
    // getResourceName turns the id left by the failed check into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
