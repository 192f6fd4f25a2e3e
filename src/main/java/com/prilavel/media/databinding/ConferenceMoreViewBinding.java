/*
 * Binds the conference_more_view layout: a RelativeLayout root holding one required ListView. Both
 * inflate overloads pass the new views to bind, which builds the binding once the list is found.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;

public final class ConferenceMoreViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView moreList;

  private ConferenceMoreViewBinding(@NonNull RelativeLayout rootView, @NonNull ListView moreList) {
    this.rootView = rootView;
    this.moreList = moreList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceMoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceMoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; a true attachToParent with a null parent fails at
    // addView below.
    View root = inflater.inflate(R.layout.conference_more_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceMoreViewBinding bind(@NonNull View rootView) {
    int moreList = R.id.more_list;

    // The lookup runs before the RelativeLayout cast, so a missing more_list is reported before
    // the root type is checked.
    ListView moreList1 = (ListView) ViewBindings.findChildViewById(rootView, moreList);
    // On a miss, the full resource name of more_list goes into the message for
    // BindingErrorReporter and null is returned.
    if (moreList1 == null) {
      String missingId = rootView.getResources().getResourceName(moreList);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    return new ConferenceMoreViewBinding((RelativeLayout) rootView, moreList1);
  }
}
