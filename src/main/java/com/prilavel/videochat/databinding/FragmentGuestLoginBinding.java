/*
 * Declares the view fields that every binding of R.layout.fragment_guest_login exposes, together
 * with the static entry points that produce such a binding. The constructor only stores views that
 * a subclass has already located. The inflate overloads funnel into
 * ViewDataBinding.inflateInternal and the bind overloads into ViewDataBinding.bind, both keyed by
 * the same layout ID. The concrete class returned therefore comes from that lookup, which in this
 * document can be FragmentGuestLoginBindingImpl or FragmentGuestLoginBindingLandImpl.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.login.presentation.views.TextProgressButton;
import com.prilavel.videochat.R;

public abstract class FragmentGuestLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextProgressButton btnAuth;

  @NonNull
  public final TextProgressButton btnNext;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final View space;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvConferenceName;

  @NonNull
  public final TextView tvGuestName;

  @NonNull
  public final TextView tvJoinConference;

  @NonNull
  public final TextView tvServerName;

  @NonNull
  public final TextView tvSignWith;

  protected FragmentGuestLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextProgressButton btnAuth, TextProgressButton btnNext, TextInputEditText editText,
      View space, TextInputLayout textInputLayout, Toolbar toolbar, TextView tvConferenceName,
      TextView tvGuestName, TextView tvJoinConference, TextView tvServerName,
      TextView tvSignWith) {
    // _localFieldCount is the number of observable fields the subclass tracks; both subclasses in
    // this document pass 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAuth = btnAuth;
    this.btnNext = btnNext;
    this.editText = editText;
    this.space = space;
    this.textInputLayout = textInputLayout;
    this.toolbar = toolbar;
    this.tvConferenceName = tvConferenceName;
    this.tvGuestName = tvGuestName;
    this.tvJoinConference = tvJoinConference;
    this.tvServerName = tvServerName;
    this.tvSignWith = tvSignWith;
  }

  @NonNull
  public static FragmentGuestLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // touches the data binding utility class so that it is initialised
    // With a null root this resolves to the deprecated (inflater, component) overload, not the
    // three-argument one.
    return inflate(inflater, null);
  }

  /**
   * Same as the four-argument form with no binding component.
   */
  @NonNull
  public static FragmentGuestLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // touches the data binding utility class so that it is initialised
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentGuestLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only if the layout ID resolves to a subclass of this class; both
    // non-deprecated inflate paths end here or in the overload below.
    return (FragmentGuestLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_guest_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentGuestLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentGuestLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_guest_login, null, false, component);
  }

  /**
   * Does not inflate: view must already be the root of an inflated fragment_guest_login for the
   * lookup below to yield this type.
   */
  public static FragmentGuestLoginBinding bind(@NonNull View view) {
    // touches the data binding utility class so that it is initialised
    return bind(view, null);
  }

  @Deprecated
  public static FragmentGuestLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // This resolves to the inherited static ViewDataBinding.bind(Object, View, int), not to this
    // class's overloads, because of the argument order and types.
    return (FragmentGuestLoginBinding)bind(component, view, R.layout.fragment_guest_login);
  }
}
