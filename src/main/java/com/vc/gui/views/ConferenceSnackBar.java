/*
 * Inflates a snack bar layout that holds a status text, a text button and an optional icon, and
 * exposes setters that fill them. Callers supply the click handler for the text button; the icon
 * is shown or hidden depending on which text setter was called last.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.jnilib.convention.JniMethodConvention;

import unnamed.JniManagerProvider;

public class ConferenceSnackBar extends FrameLayout {
  TextView status;
  TextView txtButton;
  ImageView icon;

  public ConferenceSnackBar(Context context) {
    super(context);
    init();
  }

  public ConferenceSnackBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View     view     = inflater.inflate(R.layout.conference_snack_bar, this);

    status = view.findViewById(R.id.status_text);
    txtButton = view.findViewById(R.id.txt_button);
    icon = view.findViewById(R.id.snackbar_image);
  }

  /**
   * Only the text button gets the listener; the rest of the bar does not react to clicks.
   */
  public void setOnClick(View.OnClickListener listener)
  {
    txtButton.setOnClickListener(listener);
  }

  /**
   * Hides the icon, so text set here replaces any icon left over from setTextAndIcon.
   */
  public void setTextWithoutIcon(String text, String txtBtn)
  {
    icon.setVisibility(GONE);
    status.setText(text);
    txtButton.setText(txtBtn);
  }

  /**
   * resId must be a drawable resource; the icon is made visible again in case an earlier call hid
   * it.
   */
  public void setTextAndIcon(String text, String txtBtn, int resId)
  {
    icon.setVisibility(VISIBLE);
    icon.setImageResource(resId);
    status.setText(text);
    txtButton.setText(txtBtn);
  }

  /**
   * Subclasses can override this to supply a different JNI manager.
   */
  protected JniMethodConvention getJniManager() {
    return JniManagerProvider.getInstance();
  }
}
