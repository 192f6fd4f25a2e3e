/*
 * Binds the popup_item_folder layout by direct view lookup. inflate builds the view tree, and bind
 * finds the delimiter, the two text views and the folder RecyclerView under the root and returns
 * them as one object. bind checks each view in a fixed order and stops at the first one it cannot
 * find. It then reports that view's resource name and returns null rather than a partly filled
 * binding. The root must be a LinearLayout, or the final cast throws.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PopupItemFolderBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final View delimiter;

  public final TextView itemAddToFolder;

  public final TextView itemBack;

  public final RecyclerView rvFolders;

  private PopupItemFolderBinding(LinearLayout rootView, View delimiter,
      TextView itemAddToFolder, TextView itemBack,
      RecyclerView rvFolders) {
    this.rootView = rootView;
    this.delimiter = delimiter;
    this.itemAddToFolder = itemAddToFolder;
    this.itemBack = itemBack;
    this.rvFolders = rvFolders;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PopupItemFolderBinding inflate(LayoutInflater inflater) {
    // Without a parent, the returned tree is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  public static PopupItemFolderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false still lets the parent supply layout params.
    // Attaching separately means bind always receives the inflated root and never the parent.
    View root = inflater.inflate(R.layout.popup_item_folder, parent, false);
    if (attachToParent) {
      // A true attachToParent combined with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupItemFolderBinding bind(View rootView) {
    // id always holds the id currently being looked up, so after a break it names the first
    // missing view.
    int id;
    missingId: {
      id = R.id.delimiter;
      // The lookup searches below rootView, so a match on rootView's own id does not count.
      View delimiter = ViewBindings.findChildViewById(rootView, id);
      if (delimiter == null) {
        break missingId;
      }

      id = R.id.itemAddToFolder;
      TextView itemAddToFolder = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemAddToFolder == null) {
        break missingId;
      }

      id = R.id.itemBack;
      TextView itemBack = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemBack == null) {
        break missingId;
      }

      id = R.id.rvFolders;
      RecyclerView rvFolders = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFolders == null) {
        break missingId;
      }

      return new PopupItemFolderBinding((LinearLayout) rootView, delimiter, itemAddToFolder,
          itemBack, rvFolders);
    }
    // Example: if itemBack is absent, id is still R.id.itemBack, the message ends with that id's
    // full resource name, and rvFolders is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Callers receive null here instead of a binding, so they must check for it before using any
    // field.
    return null;
  }
}
