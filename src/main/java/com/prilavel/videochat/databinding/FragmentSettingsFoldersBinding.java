/*
 * Holds typed references for a folder settings screen: a LinearLayout root with a toolbar, a
 * create button, two divider views, a RecyclerView and a heading text. inflate always inflates
 * unattached, optionally adds the root to the parent, and then calls bind. bind walks six ids in
 * order and constructs the binding only after every view is found. The first failed lookup ends
 * the walk, so later ids are never searched and at most one missing id is reported per call.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsFoldersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCreateFolder;

  /**
   * Typed as plain View because bind applies no cast to it, so a view of any class with this id is
   * accepted; delimiter2 works the same way.
   */
  @NonNull
  public final View delimiter1;

  @NonNull
  public final View delimiter2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvChatsFolder;

  private FragmentSettingsFoldersBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCreateFolder, @NonNull View delimiter1,
      @NonNull View delimiter2, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvChatsFolder) {
    this.rootView = rootView;
    this.btnCreateFolder = btnCreateFolder;
    this.delimiter1 = delimiter1;
    this.delimiter2 = delimiter2;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvChatsFolder = tvChatsFolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSettingsFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSettingsFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the inflated root. The attach itself happens through
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSettingsFoldersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCreateFolder;
      // id is set before each search. A view with this id but of another class throws
      // ClassCastException here instead of taking the missing-id path.
      MaterialButton btnCreateFolder = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCreateFolder == null) {
        break missingId;
      }

      id = R.id.delimiter1;
      View delimiter1 = ViewBindings.findChildViewById(rootView, id);
      if (delimiter1 == null) {
        break missingId;
      }

      id = R.id.delimiter2;
      View delimiter2 = ViewBindings.findChildViewById(rootView, id);
      if (delimiter2 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvChatsFolder;
      TextView tvChatsFolder = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChatsFolder == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed, so a root of another
      // type fails here with ClassCastException.
      return new FragmentSettingsFoldersBinding((LinearLayout) rootView, btnCreateFolder,
          delimiter1, delimiter2, recyclerView, toolbar, tvChatsFolder);
    }
    // getResourceName gives the full package:type/entry name. For example, the message ends in
    // id/toolbar when the first four views exist and the toolbar does not.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports through BindingErrorReporter and then returns null, so callers must be ready for a null binding.
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
