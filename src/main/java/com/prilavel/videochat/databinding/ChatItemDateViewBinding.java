/*
 * Finds the single date TextView in a chat_item_date_view layout whose root is a LinearLayout.
 * inflate always inflates without attaching and then attaches by hand if asked. Both inflate paths
 * end in bind.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ChatItemDateViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvItemDate;

  private ChatItemDateViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItemDate) {
    this.rootView = rootView;
    this.tvItemDate = tvItemDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemDateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemDateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView gives an attached view. When attachToParent is
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.chat_item_date_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemDateViewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the constructor and falls through to the error
    // path, with id still naming the view that was not found.
    missingId: {
      id = R.id.tv_item_date;
      TextView tvItemDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemDate == null) {
        break missingId;
      }

      return new ChatItemDateViewBinding((LinearLayout) rootView, tvItemDate);
    }
    String missingId = ("Missing required view with ID: ");
    // getResourceName turns the numeric id into its readable resource name for the message.
    String concat = missingId.concat(rootView.getResources().getResourceName(id));
    BindingErrorReporter.report(concat);
    // After reporting, null is returned, so a caller gets no binding for a layout that lacks
    // tv_item_date.
    return (ChatItemDateViewBinding) null;
  }
}
