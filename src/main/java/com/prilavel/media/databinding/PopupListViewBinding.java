/*
 * Wraps the popup list layout, whose RelativeLayout root contains the ListView lv_popup_menu. The
 * single-argument inflate creates a detached tree, and the three-argument form may attach it to a
 * parent. Both pass the root to bind, which reports and returns null if the list view cannot be
 * found.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupListViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lvPopupMenu;

  private PopupListViewBinding(@NonNull RelativeLayout rootView, @NonNull ListView lvPopupMenu) {
    this.rootView = rootView;
    this.lvPopupMenu = lvPopupMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to derive layout parameters from, so the root's
    // own layout_ attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupListViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lv_popup_menu;
      // The lookup searches beneath the root, so the root itself never matches this id.
      ListView lvPopupMenu = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (lvPopupMenu == null) {
        break missingId;
      }

      return new PopupListViewBinding((RelativeLayout) rootView, lvPopupMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
