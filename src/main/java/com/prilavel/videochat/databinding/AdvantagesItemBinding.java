/*
 * Declares the data-binding contract for an advantages list row: three view fields, the bound
 * AdvantagesItem and static factories. The factories only route to ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with R.layout.advantages_item and cast the result. The concrete subclass
 * that implements setAdvantagesItem is supplied by the data binding library for that layout.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.main.settings.model.AdvantagesItem;
import com.prilavel.videochat.R;

public abstract class AdvantagesItemBinding extends ViewDataBinding {
  public final ImageView icon;

  public final TextView subtitle;

  public final TextView title;

  /**
   * Last item given to setAdvantagesItem. It is null until one is set, and getAdvantagesItem reads
   * it back.
   */
  protected AdvantagesItem mAdvantagesItem;

  protected AdvantagesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  public abstract void setAdvantagesItem(AdvantagesItem advantagesItem);

  public AdvantagesItem getAdvantagesItem() {
    return mAdvantagesItem;
  }

  /**
   * Goes through the component overload with a null component, with no parent and no attachment.
   */
  public static AdvantagesItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  public static AdvantagesItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static AdvantagesItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ((AdvantagesItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.advantages_item, root, attachToRoot, component));
  }

  @Deprecated
  public static AdvantagesItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ((AdvantagesItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.advantages_item, null, false, component));
  }

  /**
   * Binds a view already inflated from advantages_item, with no binding component.
   */
  public static AdvantagesItemBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static AdvantagesItemBinding bind(View view, Object component) {
    return (AdvantagesItemBinding)ViewDataBinding.bind(component, view, R.layout.advantages_item);
  }
}
