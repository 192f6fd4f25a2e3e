/*
 * Binds the chat_attach_layout tree, whose ConstraintLayout root is itself exposed as
 * attachContainer, together with four child views found by id. inflate builds the tree and calls
 * bind. bind returns a binding only when every lookup succeeds; otherwise it reports the missing
 * id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.gui.views.attach_menu.AttachMenu;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatAttachLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView; bind assigns both from the one root view.
   */
  public final ConstraintLayout attachContainer;

  public final FrameLayout attachFragmentsContainer;

  public final AttachMenu attachMenu;

  public final View attachMenuBottomBorder;

  public final FrameLayout attachMenuContainer;

  private ChatAttachLayoutBinding(ConstraintLayout rootView,
      ConstraintLayout attachContainer,
      FrameLayout attachFragmentsContainer, AttachMenu attachMenu,
      View attachMenuBottomBorder, FrameLayout attachMenuContainer) {
    this.rootView = rootView;
    this.attachContainer = attachContainer;
    this.attachFragmentsContainer = attachFragmentsContainer;
    this.attachMenu = attachMenu;
    this.attachMenuBottomBorder = attachMenuBottomBorder;
    this.attachMenuContainer = attachMenuContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChatAttachLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatAttachLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_attach_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatAttachLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      // Taken from the root directly instead of searched for, because findChildViewById only looks
      // below rootView. For the same reason this field can never be the reported missing id.
      ConstraintLayout attachContainer = (ConstraintLayout) rootView;

      id = R.id.attach_fragments_container;
      FrameLayout attachFragmentsContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachFragmentsContainer == null) {
        break missingId;
      }

      id = R.id.attach_menu;
      AttachMenu attachMenu = (AttachMenu) ViewBindings.findChildViewById(rootView, id);
      if (attachMenu == null) {
        break missingId;
      }

      id = R.id.attach_menu_bottom_border;
      // Kept as a plain View with no cast, so a view of any class with this id is accepted.
      View attachMenuBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (attachMenuBottomBorder == null) {
        break missingId;
      }

      id = R.id.attach_menu_container;
      FrameLayout attachMenuContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachMenuContainer == null) {
        break missingId;
      }

      // rootView is cast a second time here. Both casts throw ClassCastException if the root is
      // not a ConstraintLayout, and the first one fails before any lookup runs.
      return new ChatAttachLayoutBinding((ConstraintLayout) rootView, attachContainer,
          attachFragmentsContainer, attachMenu, attachMenuBottomBorder, attachMenuContainer);
    }
    // For example, a layout lacking attach_menu stops at the second lookup with id set to
    // R.id.attach_menu, so that name is reported even if later ids are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
