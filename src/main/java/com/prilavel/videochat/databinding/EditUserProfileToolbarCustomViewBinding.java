/*
 * Abstract binding for edit_user_profile_toolbar_custom_view that exposes its accept ImageView and
 * title TextView. Every inflate overload funnels into ViewDataBinding.inflateInternal with this
 * layout ID, and every bind overload into ViewDataBinding.bind. The library then constructs the
 * concrete subclass. Omitted component arguments default to null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class EditUserProfileToolbarCustomViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnAccept;
  @NonNull
  public final TextView title;
  protected EditUserProfileToolbarCustomViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnAccept, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccept = btnAccept;
    this.title = title;
  }
  @NonNull
  public static EditUserProfileToolbarCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static EditUserProfileToolbarCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The null second argument selects the (inflater, Object component) overload, so this inflates
    // without a parent and never attaches.
    return inflate(inflater, null);
  }
  @Deprecated
  @NonNull
  public static EditUserProfileToolbarCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ((EditUserProfileToolbarCustomViewBinding)ViewDataBinding
        .inflateInternal(inflater, R.layout.edit_user_profile_toolbar_custom_view, root, attachToRoot, component));
  }

  @Deprecated
  @NonNull
  public static EditUserProfileToolbarCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ((EditUserProfileToolbarCustomViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.edit_user_profile_toolbar_custom_view, null, false, component));
  }

  public static EditUserProfileToolbarCustomViewBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static EditUserProfileToolbarCustomViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated view instead of creating one. The layout ID tells the library
    // which subclass to build for that view.
    return ((EditUserProfileToolbarCustomViewBinding)ViewDataBinding.bind(component, view, R.layout.edit_user_profile_toolbar_custom_view));
  }
}
