/*
 * Binds the dialog_social_share layout, a RelativeLayout root with a single TextView. inflate
 * produces the view and hands it to bind. bind looks that TextView up by id and builds the
 * binding, or reports the id when it is absent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class DialogSocialShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvShareDialog;

  private DialogSocialShareBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvShareDialog) {
    this.rootView = rootView;
    this.tvShareDialog = tvShareDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSocialShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSocialShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params while attachToRoot is false. The view joins the
    // parent through addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_social_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSocialShareBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report which one is missing.
    int id;
    missingId: {
      id = R.id.tv_share_dialog;
      TextView tvShareDialog = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShareDialog == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a RelativeLayout.
      return new DialogSocialShareBinding((RelativeLayout) rootView, tvShareDialog);
    }
    // Only tv_share_dialog is looked up, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: " + missingId);
    return null;
  }
}
