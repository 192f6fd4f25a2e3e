/*
 * Binds the splash layout: a RelativeLayout root with one required LinearLayout child under the
 * logo id, returned only when that child is found.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActivitySplashBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout idLogo;

  private ActivitySplashBinding(RelativeLayout rootView,
      LinearLayout idLogo) {
    this.rootView = rootView;
    this.idLogo = idLogo;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached and attaching by hand keeps inflate returning the layout root;
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySplashBinding bind(View rootView) {
    int id;
    // With a single lookup, the only failure reported is a missing id_logo; the report text is the
    // fixed prefix followed by the resource name of R.id.id_logo.
    missingId: {
      id = R.id.id_logo;
      LinearLayout idLogo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (idLogo == null) {
        break missingId;
      }

      return new ActivitySplashBinding((RelativeLayout) rootView, idLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
