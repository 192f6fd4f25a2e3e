/*
 * Gives typed access to the three text items of the mail_to_popup_layout popup (copy, open
 * profile, send email) through the data-binding framework. The static inflate methods build the
 * view tree from the layout resource. The bind methods wrap a view tree that already exists. The
 * subclass in this document passes the found views into the protected constructor, which stores
 * them in the public final fields.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

/**
 * The constructor needs all three views, so the fields are set once and never change afterwards.
 */
public abstract class MailToPopupLayoutBinding extends ViewDataBinding {
  public final TextView tvCopy;

  public final TextView tvOpenProfile;

  public final TextView tvSendEmail;

  protected MailToPopupLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCopy, TextView tvOpenProfile, TextView tvSendEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCopy = tvCopy;
    this.tvOpenProfile = tvOpenProfile;
    this.tvSendEmail = tvSendEmail;
  }

  public static MailToPopupLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes a null binding component to the deprecated overload, which does the actual inflation.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static MailToPopupLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // If attachToRoot is true, the inflated tree is added to root; otherwise root supplies only
    // the layout parameters.
    return ViewDataBinding.<MailToPopupLayoutBinding>inflateInternal(inflater, R.layout.mail_to_popup_layout, root, attachToRoot, component);
  }

  public static MailToPopupLayoutBinding inflate(LayoutInflater inflater) {
    // Has no parent and does not attach, so the caller must place the result's root view into a
    // container itself.
    return inflate(inflater, null);
  }

  @Deprecated
  public static MailToPopupLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<MailToPopupLayoutBinding>inflateInternal(inflater, R.layout.mail_to_popup_layout, null, false, component);
  }

  public static MailToPopupLayoutBinding bind(View view) {
    // Wraps a view that was already inflated from this layout, using no binding component.
    return bind(view, null);
  }

  @Deprecated
  public static MailToPopupLayoutBinding bind(View view, Object component) {
    // The framework's bind returns a general ViewDataBinding, so the result is cast to this type.
    return (MailToPopupLayoutBinding)bind(component, view, R.layout.mail_to_popup_layout);
  }
}
