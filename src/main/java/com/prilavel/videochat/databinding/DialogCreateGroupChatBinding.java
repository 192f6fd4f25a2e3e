/*
 * Holds typed references to the six views of the create-group-chat dialog: title, avatar preview,
 * name field with its layout, and create and cancel buttons. It also offers static factories that
 * either inflate R.layout.dialog_create_group_chat or attach to a view already inflated from it.
 * Every factory ends in the data-binding library's inflateInternal or bind, and the library's
 * mapper picks the concrete implementation registered for that layout id. The fields are set once
 * in the constructor and never reassigned.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.videochat.R;

public abstract class DialogCreateGroupChatBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnCreate;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final ImageView ivSelectedAvatar;

  @NonNull
  public final TextInputLayout tfName;

  @NonNull
  public final TextView tvTitle;

  /**
   * The view arguments arrive already looked up by the subclass, so their order must match the
   * field list; btnCancel and btnCreate share a type, so swapping them would still compile but
   * bind the wrong button.
   */
  protected DialogCreateGroupChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnCancel, MaterialButton btnCreate, TextInputEditText etName,
      ImageView ivSelectedAvatar, TextInputLayout tfName, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnCreate = btnCreate;
    this.etName = etName;
    this.ivSelectedAvatar = ivSelectedAvatar;
    this.tfName = tfName;
    this.tvTitle = tvTitle;
  }

  /**
   * Passes a null component, so the library's default binding component is used; with attachToRoot
   * true the inflated tree is added under root.
   */
  @NonNull
  public static DialogCreateGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * This overload and the component-only one below are the two that actually inflate; the
   * non-deprecated forms only fill in null for the component.
   */
  @NonNull
  @Deprecated
  public static DialogCreateGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCreateGroupChatBinding>inflateInternal(inflater, R.layout.dialog_create_group_chat, root, attachToRoot, component);
  }

  /**
   * Inflating with no parent means no parent layout params are applied to the dialog's root view.
   */
  @NonNull
  public static DialogCreateGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static DialogCreateGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCreateGroupChatBinding>inflateInternal(inflater, R.layout.dialog_create_group_chat, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout instead of inflating a new one.
   */
  public static DialogCreateGroupChatBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static DialogCreateGroupChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding registered for
    // R.layout.dialog_create_group_chat.
    return (DialogCreateGroupChatBinding)bind(component, view, R.layout.dialog_create_group_chat);
  }
}
