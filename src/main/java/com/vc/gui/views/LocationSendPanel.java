/*
 * Panel for sending a location from chat: an address line, a count label, a send button, a
 * my-location button and an optional warning. It starts hidden, so callers must make it visible.
 * The send button's enabled state comes first from the connection handler when the view is built,
 * then from sticky network-state events. EventBus registration happens in init and on attach, and
 * is dropped on detach.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.events.system.EventNetworkState;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.interfaces.SendSelectedView;
import com.vc.model.NetworkStateHandler;
import com.vc.model.VCEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationSendPanel extends ConstraintLayout implements ThemeChangeListener, SendSelectedView {

  private View rootView;
  private TextView tvLocationAddress;
  private TextView tvCount;
  private View btnSend;
  private FrameLayout btnMyLocation;
  private TextView textViewWarning;

  public LocationSendPanel(Context context) {
    super(context);
    init();
  }

  public LocationSendPanel(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LocationSendPanel(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Hidden until a caller decides to show it.
    setVisibility(GONE);
    LayoutInflater inflater = LayoutInflater.from(getContext());
    rootView = inflater.inflate(R.layout.chat_attach_location_send_panel_layout, this);
    tvLocationAddress = rootView.findViewById(R.id.tv_location_address);
    tvCount = rootView.findViewById(R.id.tv_count);
    btnSend = rootView.findViewById(R.id.btn_send);
    btnMyLocation = rootView.findViewById(R.id.btn_my_location);
    textViewWarning = rootView.findViewById(R.id.textview_warning);
    setTheme();
    // Seeds the button from the current connection before any network event arrives.
    final boolean isBtnEnable = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isConnected();
    btnSend.setEnabled(isBtnEnable);

    // Because the subscriber is sticky, registering delivers the last posted network state at once
    // and may override the value just set.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  public String getAddress() {
    return tvLocationAddress.getText().toString();
  }

  public void setAddressStr(String txt) {
    tvLocationAddress.setText(txt);
  }


  public void setAddressTextCenterHorizontal() {
    tvLocationAddress.setGravity(Gravity.CENTER);
  }


  public View getButtonSend() {
    return btnSend;
  }

  public View getButtonMyLocation() {
    return btnMyLocation;
  }

  /**
   * Besides toggling the button, this clears its background drawable.
   */
  public void setButtonEnable(boolean enabled) {
    btnSend.setEnabled(enabled);
    btnSend.setBackground(null);
  }

  public void setButtonText(String txt) {
    tvCount.setText(txt);
  }

  /**
   * Once shown, the warning stays visible; this class never hides it again.
   */
  public void setWarningMessageText(String warningMessage) {
    textViewWarning.setVisibility(VISIBLE);
    textViewWarning.setText(warningMessage);
  }

  @Override
  public void setClickListener(OnClickListener listener) {
    btnSend.setOnClickListener(listener);
  }

  @Override
  public void setTheme() {
    // Colours come from the ThemeChangeListener accessors, so calling this again after a theme
    // change repaints the panel.
    rootView.findViewById(R.id.container).setBackgroundColor(getBackgroundColor());
    tvLocationAddress.setTextColor(getSecondaryTextColor());
    tvCount.setTextColor(getPrimaryTextColor());
    textViewWarning.setTextColor(getPrimaryTextColor());
  }

  @Override
  public void showCount(int count) {
    //Stub method, do nothing
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Unregistered before super so no event is delivered to a detached view.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDetachedFromWindow();
  }

  /**
   * Runs on the main thread; only DISABLE disables the button, and any other network type enables
   * it.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventNetworkState evt) {
    btnSend.setEnabled(evt.NetworkType != NetworkStateHandler.AvailableNetworkType.DISABLE);
  }
}
