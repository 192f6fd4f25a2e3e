/*
 * Wraps a layout whose root is itself a ListView. bind performs no child lookups and exposes that
 * one view twice, as rootView and as menuList.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class MainMenuBinding implements ViewBinding {
  private final ListView rootView;

  public final ListView menuList;

  private MainMenuBinding(ListView rootView, ListView menuList) {
    this.rootView = rootView;
    this.menuList = menuList;
  }

  @Override
  public ListView getRoot() {
    return rootView;
  }

  public static MainMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainMenuBinding bind(View rootView) {
    // A null root is reported under the name "rootView" and yields null instead of a binding.
    if (rootView == null) {
      BindingErrorReporter.reportError("rootView");
      return null;
    }

    // This cast throws ClassCastException if the root is not a ListView. Afterwards menuList and
    // rootView refer to the same object.
    ListView menuList = (ListView) rootView;

    return new MainMenuBinding((ListView) rootView, menuList);
  }
}
