/*
 * Holds the two typed views of the fragment_select_chat layout, a RecyclerView and a TextView, and
 * the static entry points that inflate or bind that layout. Every one of them ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_select_chat. A
 * subclass supplies the views through the protected constructor.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

public abstract class FragmentSelectChatBinding extends ViewDataBinding {
  public final RecyclerView rvChats;

  public final TextView tvCaution;

  protected FragmentSelectChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvChats, TextView tvCaution) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvChats = rvChats;
    this.tvCaution = tvCaution;
  }

  public static FragmentSelectChatBinding inflate(LayoutInflater inflater) {
    // The null resolves to the two-argument Object overload, so the layout is inflated with no
    // parent, left unattached, and given a null component.
    return inflate(inflater, null);
  }

  public static FragmentSelectChatBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static FragmentSelectChatBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_chat, root, attachToRoot, component);
  }

  @Deprecated
  public static FragmentSelectChatBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_chat, null, false, component);
  }

  public static FragmentSelectChatBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FragmentSelectChatBinding bind(View view, Object component) {
    return (FragmentSelectChatBinding)bind(component, view, R.layout.fragment_select_chat);
  }
}
