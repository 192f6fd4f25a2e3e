/*
 * Declares the data-binding base for title_list_item: two TextViews and a variable of type
 * ABTitleItem. It extends ViewDataBinding, so inflation and binding go through the library's
 * inflateInternal and bind helpers, keyed by R.layout.title_list_item, rather than through manual
 * child lookups. Every inflate and bind overload funnels into one of those two helpers.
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
import com.vc.data.contacts.abitems.ABTitleItem;

public abstract class TitleListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView titleSort;

  /**
   * This class never writes this field itself, so getTitleItem reads null unless code outside this
   * class assigns it.
   */
  protected ABTitleItem mTitleItem;

  /**
   * _bindingComponent, _root and _localFieldCount are passed straight to ViewDataBinding; this
   * class keeps only the two text views.
   */
  protected TitleListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView btnClear, @NonNull TextView titleSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClear = btnClear;
    this.titleSort = titleSort;
  }

  public abstract void setTitleItem(@Nullable ABTitleItem titleItem);

  @Nullable
  public ABTitleItem getTitleItem() {
    return mTitleItem;
  }

  @NonNull
  public static TitleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the two-argument component overload with a null component, so the root is
    // inflated without a parent and not attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static TitleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with a null component, keeping the same parent and attach behaviour.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static TitleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, R.layout.title_list_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TitleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return inflateInternal(inflater, R.layout.title_list_item, null, false, component);
  }

  public static TitleListItemBinding bind(@NonNull View view) {
    // Forwards with a null component to the form that casts the library's result to this type.
    return bind(view, null);
  }

  @Deprecated
  public static TitleListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (TitleListItemBinding) bind(component, view, R.layout.title_list_item);
  }
}
