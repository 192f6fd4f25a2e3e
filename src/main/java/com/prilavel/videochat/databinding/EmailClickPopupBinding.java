/*
 * Abstract binding for email_click_popup that exposes two TextViews, one for copying to the
 * clipboard and one for sending email. inflate overloads end in ViewDataBinding.inflateInternal
 * and bind overloads in ViewDataBinding.bind, each with this layout ID, after which the library
 * constructs the concrete subclass. Omitted components are passed as null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class EmailClickPopupBinding extends ViewDataBinding {
  @NonNull
  public final TextView clipboardCopy;
  @NonNull
  public final TextView sendEmail;
  protected EmailClickPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clipboardCopy, TextView sendEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clipboardCopy = clipboardCopy;
    this.sendEmail = sendEmail;
  }
  @NonNull
  public static EmailClickPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static EmailClickPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // The null argument resolves to the (inflater, Object component) overload, so the view has no
    // parent and nothing is attached.
    return inflate(inflater, null);
  }
  @Deprecated
  @NonNull
  public static EmailClickPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ((EmailClickPopupBinding)ViewDataBinding
        .inflateInternal(inflater, R.layout.email_click_popup, root, attachToRoot, component));
  }

  @Deprecated
  @NonNull
  public static EmailClickPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ((EmailClickPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.email_click_popup, null, false, component));
  }

  public static EmailClickPopupBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static EmailClickPopupBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view from this layout instead of inflating one, letting the library pick
    // the subclass by layout ID.
    return ((EmailClickPopupBinding)ViewDataBinding.bind(component, view, R.layout.email_click_popup));
  }
}
