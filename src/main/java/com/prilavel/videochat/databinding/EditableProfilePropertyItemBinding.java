/*
 * Abstract binding for editable_profile_property_item that exposes a TextInputEditText value field
 * and its TextInputLayout. inflate overloads lead to ViewDataBinding.inflateInternal and bind
 * overloads to ViewDataBinding.bind, each with this layout ID, and the library builds the concrete
 * subclass. Overloads without a component pass null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.videochat.R;

public abstract class EditableProfilePropertyItemBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText etValue;
  @NonNull
  public final TextInputLayout tilProperty;
  /**
   * tilProperty receives the layout's root view itself, since the subclass passes slot 0 for it.
   * That one view is therefore both the root and a named field.
   */
  protected EditableProfilePropertyItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText etValue, TextInputLayout tilProperty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etValue = etValue;
    this.tilProperty = tilProperty;
  }
  @NonNull
  public static EditableProfilePropertyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static EditableProfilePropertyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Null as the second argument picks the (inflater, Object component) overload, giving an
    // unattached view with no parent.
    return inflate(inflater, null);
  }
  @Deprecated
  @NonNull
  public static EditableProfilePropertyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ((EditableProfilePropertyItemBinding)ViewDataBinding
        .inflateInternal(inflater, R.layout.editable_profile_property_item, root, attachToRoot, component));
  }

  @Deprecated
  @NonNull
  public static EditableProfilePropertyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ((EditableProfilePropertyItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.editable_profile_property_item, null, false, component));
  }

  public static EditableProfilePropertyItemBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static EditableProfilePropertyItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that was already inflated from this layout instead of creating a new one.
    return ((EditableProfilePropertyItemBinding)ViewDataBinding.bind(component, view, R.layout.editable_profile_property_item));
  }
}
