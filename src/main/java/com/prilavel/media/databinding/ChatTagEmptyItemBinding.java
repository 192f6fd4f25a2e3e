/*
 * Binds the chat_tag_empty_item layout: its ConstraintLayout root, exposed both as the private
 * root and as chatTagEmptyLayout, and one TextView found by ID. Both inflate overloads create the
 * views and pass them to bind, which does the lookup and either builds the binding or reports the
 * missing view.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;

public final class ChatTagEmptyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chatTagEmptyLayout;

  @NonNull
  public final TextView chatTagEmptyText;

  private ChatTagEmptyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatTagEmptyLayout, @NonNull TextView chatTagEmptyText) {
    this.rootView = rootView;
    this.chatTagEmptyLayout = chatTagEmptyLayout;
    this.chatTagEmptyText = chatTagEmptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTagEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTagEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attaching happens in the branch below, so a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.chat_tag_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatTagEmptyItemBinding bind(@NonNull View rootView) {
    // The root itself becomes chatTagEmptyLayout; a root of another type throws ClassCastException
    // here, before any lookup runs.
    ConstraintLayout chatTagEmptyLayout = (ConstraintLayout) rootView;

    int chatTagEmptyText = R.id.chat_tag_empty_text;

    TextView chatTagEmptyText1 = (TextView) ViewBindings.findChildViewById(rootView, chatTagEmptyText);
    // When the text view is absent, its full resource name (package:id/chat_tag_empty_text form)
    // is put into the message for BindingErrorReporter, and null is returned instead of a binding.
    if (chatTagEmptyText1 == null) {
      String missingId = rootView.getResources().getResourceName(chatTagEmptyText);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    return new ChatTagEmptyItemBinding((ConstraintLayout) rootView, chatTagEmptyLayout,
        chatTagEmptyText1);
  }
}
