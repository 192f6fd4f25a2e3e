/*
 * Abstract data binding for the ab_call_menu layout that exposes its four text views as final
 * fields. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or the inherited
 * bind with the ab_call_menu layout id. The component is null unless a deprecated overload
 * supplies one, and each result is cast to this type.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class AbCallMenuBinding extends ViewDataBinding {

  public final TextView audioCallFirst;

  public final TextView btnInviteToConf;

  public final TextView displayName;

  public final TextView videoCall;

  /**
   * Each field is assigned once here. AbCallMenuBindingImpl passes these views in from its mapped
   * binding array.
   */
  protected AbCallMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView audioCallFirst, TextView btnInviteToConf, TextView displayName, TextView videoCall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioCallFirst = audioCallFirst;
    this.btnInviteToConf = btnInviteToConf;
    this.displayName = displayName;
    this.videoCall = videoCall;
  }

  /**
   * Passes a null component; the view is inflated into root and attached only when attachToRoot is
   * true.
   */
  public static AbCallMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Has no parent, so the layout is inflated detached.
   */
  public static AbCallMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static AbCallMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ((AbCallMenuBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ab_call_menu, root, attachToRoot, component));
  }

  @Deprecated
  public static AbCallMenuBinding inflate(LayoutInflater inflater, Object component) {
    return ((AbCallMenuBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ab_call_menu, null, false, component));
  }

  /**
   * Binds an already-inflated ab_call_menu view with no component, and the result is cast to this
   * type.
   */
  public static AbCallMenuBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static AbCallMenuBinding bind(View view, Object component) {
    return (AbCallMenuBinding)bind(component, view, R.layout.ab_call_menu);
  }
}
