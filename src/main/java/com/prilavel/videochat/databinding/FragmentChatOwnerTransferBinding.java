/*
 * Holds the four views of the owner-transfer layout and gives static ways to get a binding for it,
 * either by inflating the layout or by wrapping a view that already exists. Every inflate overload
 * ends in ViewDataBinding.inflateInternal and every bind overload ends in ViewDataBinding.bind,
 * each with R.layout.fragment_chat_owner_transfer, and the result is cast to this abstract type.
 * FragmentChatOwnerTransferBindingImpl is the subclass that fills the view fields.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;

public abstract class FragmentChatOwnerTransferBinding extends ViewDataBinding {

  public final MaterialButton btnAppointDelete;

  public final LinearLayout layoutCaution;

  public final RecyclerView rvParticipants;

  public final TextView tvCaution;

  /**
   * Subclasses pass in the views already resolved from the layout; the fields are final, so they
   * point at the same views for the binding's whole life.
   */
  protected FragmentChatOwnerTransferBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnAppointDelete, LinearLayout layoutCaution,
      RecyclerView rvParticipants, TextView tvCaution) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAppointDelete = btnAppointDelete;
    this.layoutCaution = layoutCaution;
    this.rvParticipants = rvParticipants;
    this.tvCaution = tvCaution;
  }

  public static FragmentChatOwnerTransferBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // This local is never read; the call forwards with a null binding component.
    // Passing null as the component makes this overload behave the same as the deprecated
    // four-argument one.
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Inflates with no parent: the call forwards to the two-argument overload with a null component,
   * so the view is not attached anywhere.
   */
  public static FragmentChatOwnerTransferBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static FragmentChatOwnerTransferBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ((FragmentChatOwnerTransferBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_owner_transfer, root, attachToRoot, component));
  }

  @Deprecated
  public static FragmentChatOwnerTransferBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null root the inflater has no parent to build layout params from, so the caller
    // attaches the returned root view itself.
    return ((FragmentChatOwnerTransferBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_owner_transfer, null, false, component));
  }

  public static FragmentChatOwnerTransferBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FragmentChatOwnerTransferBinding bind(View view,
      Object component) {
    return (FragmentChatOwnerTransferBinding)ViewDataBinding.bind(component, view, R.layout.fragment_chat_owner_transfer);
  }
}
