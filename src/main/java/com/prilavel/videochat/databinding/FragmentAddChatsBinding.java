/*
 * Looks up the views of fragment_add_chats once and keeps them in final fields, so callers reach
 * them without searching the tree again. inflate builds the view tree and hands its root to bind.
 * bind finds each child by id and either builds the holder or returns null after reporting the
 * first id it could not find. The root ConstraintLayout is stored twice, as rootView and as
 * container.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.prilavel.gui.views.chip.chat.ChatChipsGroup;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAddChatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final ChatChipsGroup chipsSelected;

  /**
   * The root view itself, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ScrollView containerSelected;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerVertical;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvSelectUsers;

  private FragmentAddChatsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd,
      @NonNull ChatChipsGroup chipsSelected, @NonNull ConstraintLayout container,
      @NonNull ScrollView containerSelected, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerVertical, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvSelectUsers) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.chipsSelected = chipsSelected;
    this.container = container;
    this.containerSelected = containerSelected;
    this.progressBar = progressBar;
    this.recyclerVertical = recyclerVertical;
    this.toolbar = toolbar;
    this.tvSelectUsers = tvSelectUsers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentAddChatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static FragmentAddChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs; the
    // parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_add_chats, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAddChatsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the report below.
    int id;
    missingId: {
      id = R.id.btn_add;
      Button btnAdd = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.chipsSelected;
      ChatChipsGroup chipsSelected = (ChatChipsGroup) ViewBindings.findChildViewById(rootView, id);
      if (chipsSelected == null) {
        break missingId;
      }

      // No lookup is done here: the root is cast directly, so a root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.containerSelected;
      ScrollView containerSelected = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (containerSelected == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerVertical;
      RecyclerView recyclerVertical = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerVertical == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSelectUsers;
      TextView tvSelectUsers = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectUsers == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container.
      return new FragmentAddChatsBinding(container, btnAdd, chipsSelected,
          container, containerSelected, progressBar, recyclerVertical, toolbar, tvSelectUsers);
    }
    // id still holds the lookup that failed. For example, if btn_add is found but chipsSelected is
    // not, the message carries the full resource name of chipsSelected.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    // Callers receive null instead of a holder when any required view is absent.
    return null;
  }
}
