package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

/**
 * Exposes the copy-link and open-browser text views of the popup_message_link layout and provides
 * static bind and inflate helpers for that layout. All helpers route through ViewDataBinding with
 * the same layout id. The component-free overloads pass null for the component.
 * PopupMessageLinkBindingImpl resolves the two views and passes them to the protected constructor.
 */
public abstract class PopupMessageLinkBinding extends ViewDataBinding {

  public final TextView itemCopyLink;

  public final TextView itemOpenBrowser;

  /**
   * itemCopyLink comes before itemOpenBrowser as a parameter, even though the Impl assigns them
   * slots in the opposite order.
   */
  protected PopupMessageLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemCopyLink, TextView itemOpenBrowser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCopyLink = itemCopyLink;
    this.itemOpenBrowser = itemOpenBrowser;
  }

  @Deprecated
  public static PopupMessageLinkBinding bind(View view, Object bindingComponent) {
    // The result is cast to this abstract type, so the layout id must map to one of its
    // subclasses.
    return (PopupMessageLinkBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.popup_message_link);
  }

  public static PopupMessageLinkBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static PopupMessageLinkBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    // Leaves the inflated view unattached and without parent layout params.
    return (PopupMessageLinkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_message_link, null, false, bindingComponent);
  }

  public static PopupMessageLinkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static PopupMessageLinkBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return (PopupMessageLinkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_message_link, root, attachToRoot, bindingComponent);
  }

  public static PopupMessageLinkBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Forwards with a null component to the deprecated overload that takes a root and an attach
    // flag.
    return inflate(inflater, root, attachToRoot, null);
  }
}
