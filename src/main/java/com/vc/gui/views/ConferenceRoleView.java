/*
 * Shows a conference participant's podium role as a status icon, a status text and up to three
 * buttons (go to podium, leave podium, remark), and switches the view among out-of-podium,
 * waiting, on-podium, rejected and remark states. Podium buttons call the JNI manager first and
 * then redraw the matching state locally. The remark button is press-and-hold: a press starts the
 * replica, and a release schedules a return to out-of-podium with the recorder muted. Delayed work
 * shares one main-looper handler, and a new press clears everything pending on it. Audio device
 * events arrive over EventBus, and speech support comes from session LiveData once the view is
 * attached.
 */
package com.vc.gui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.intent.EventAudioDeviceState;
import com.vc.events.EventReplicaFinished;
import com.vc.events.EventReplicaStart;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.SessionParam;
import com.vc.utils.LibUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.JniManagerProvider;

public class ConferenceRoleView extends ConstraintLayout {
  /**
   * Time a rejected state stays on screen before falling back to out-of-podium.
   */
  private static final int CANCEL_DELAY = 3000;//ms
  /**
   * Time after the remark button is released before exitPodiumAndMute runs.
   */
  private static final int REMARK_DELAY = 3000;//ms

  View imageLeavePodium;
  View imageGoPodium;
  TextView status;
  View imageRemark;
  ImageView icRemark;
  ImageView imageStatus;

  /**
   * True from the first press until the delayed exit runs, so repeated presses within that span do
   * not restart the replica.
   */
  boolean remarkIsStarted = false;
  /**
   * Copied from RecorderIsMute of the latest audio device event; a remark press unmutes the
   * recorder only while this is true.
   */
  boolean microEnable = false;
  /**
   * Gates whether the remark button is drawn in outPodiumState and replicaState; starts as "not
   * leader" and is later replaced by speech support.
   */
  boolean remarkEnabled = false;

  Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Kept as a field so onPodiumState can remove exactly this pending fallback without touching
   * other callbacks.
   */
  private final Runnable outPodiumRunnable = this::outPodiumState;
  private boolean isOnPodium = false;
  /**
   * Set only after a non-leader asks for the podium; every switch to on-podium or out-of-podium
   * clears it.
   */
  private boolean isWaitState = false;

  public ConferenceRoleView(Context context) {
    super(context);
    init();
  }

  public ConferenceRoleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  @SuppressLint("ClickableViewAccessibility")
  private void init() {
      // Registration happens before inflation; the only subscriber writes a boolean, so it needs
      // no views yet.
      subscribeToEvents();
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(R.layout.conference_role_view, this);

    imageGoPodium = view.findViewById(R.id.btn_go_podium);
    imageGoPodium.setOnClickListener(this::onGoPodiumClicked);

    imageLeavePodium = view.findViewById(R.id.btn_leave_podium);
    imageLeavePodium.setOnClickListener(this::onLeavePodiumClicked);

    // Leaders start without a remark button until speech support says otherwise.
    remarkEnabled = !MyProfile.GetInfo().IsLeader();

    icRemark = view.findViewById(R.id.ic_remark);
    imageRemark = view.findViewById(R.id.btn_replica);
    changeRemarkButtonVisibility(remarkEnabled);

    // A touch listener is used instead of a click listener because both press and release drive
    // state.
    imageRemark.setOnTouchListener(this::onReplicaTouch);

    imageStatus = view.findViewById(R.id.status_icon);
    status = view.findViewById(R.id.status_text);
  }

  protected JniMethodConvention getJniManager() {
    return JniManagerProvider.getInstance();
  }

  /**
   * A leader is shown on the podium at once; anyone else waits, and the flag is set only after
   * waitState has redrawn.
   */
  private void onGoPodiumClicked(View view){
    getJniManager().GotoPodium();
    if (MyProfile.GetInfo().IsLeader()) {
      onPodiumState();
    } else {
      waitState();
      isWaitState = true;
    }
  }

  private void onLeavePodiumClicked(View view) {
    getJniManager().LeaveFromPodium();
    outPodiumState();
  }

  /**
   * Runs REMARK_DELAY after release unless a new press clears it first; it ends the replica and
   * mutes with cause AUTO, unlike the USER unmute on press.
   */
  private void exitPodiumAndMute() {
    outPodiumState();
    LibUtils.getInstance().sayReplica(false);
    remarkIsStarted = false;

    PrilavelAudioManager.INSTANCE.muteRecorder(true, DeviceConfig.DeviceChangingCause.AUTO);
  }

  /**
   * Always returns true so the button keeps receiving the rest of the gesture, including up and
   * cancel.
   */
  private boolean onReplicaTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Clears the pending exit, so pressing again within the delay continues the replica:
        // release at 0 s, press at 2 s, and the exit never runs while remarkIsStarted stays true.
        handler.removeCallbacksAndMessages(null);
        if (!remarkIsStarted) {
          replicaState();
          // The recorder is unmuted only when microEnable is true; otherwise its state is left
          // unchanged.
          if (!microEnable) {}
          else{
            PrilavelAudioManager.INSTANCE.muteRecorder(false, DeviceConfig.DeviceChangingCause.USER);
          }
          LibUtils.getInstance().sayReplica(true);
          remarkIsStarted = true;
          EventBus.getDefault().post(new EventReplicaStart());
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Each release posts its own exit; EventReplicaFinished goes out immediately while the
        // mute waits the full delay.
        handler.postDelayed(this::exitPodiumAndMute, REMARK_DELAY);
        EventBus.getDefault().post(new EventReplicaFinished());
        break;
    }
    return true;
  }

  /**
   * Null values are ignored; false always hides the button, while true shows it only when the
   * go-podium button is visible, that is, in the out-of-podium state.
   */
  private void onSpeechSupportChanged(Boolean availability) {
    if (availability != null) {
      remarkEnabled = availability;
      if (!availability || imageGoPodium.getVisibility() == VISIBLE) {
        changeRemarkButtonVisibility(availability);
      }
    }
  }

  private void setAllInvisible() {
    imageLeavePodium.setVisibility(GONE);
    imageGoPodium.setVisibility(GONE);
    imageRemark.setVisibility(GONE);
  }

  /**
   * Guarded because both init and onAttachedToWindow call this.
   */
  private void subscribeToEvents() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  private void unSubscribeToEvents() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Shows the rejected state, then returns to the out-of-podium state after a delay.
   */
  public void cancelState() {
    setAllInvisible();
    imageStatus.setImageDrawable(App.appInfo().getAppCtx().getDrawable(R.drawable.ic_reject));
    status.setText(R.string.role_reject);
    // Posting the shared runnable lets a later onPodiumState cancel this fallback.
    handler.postDelayed(outPodiumRunnable, CANCEL_DELAY);
  }

  public boolean isWaitState() {
    return isWaitState;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    subscribeToEvents();
    final LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(this);
    // Without a lifecycle owner in the view tree, speech support is not observed and remarkEnabled
    // keeps its value from init.
    if (lifecycleOwner != null) {
      SessionManager.INSTANCE
          .getLiveData(SessionParam.SpeechSupport.INSTANCE)
          .observe(lifecycleOwner, this::onSpeechSupportChanged);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Balances the registration made in init or onAttachedToWindow. A view that is attached again
    // is registered again there.
    unSubscribeToEvents();
  }

  /**
   * Records the recorder mute flag for the next remark press.
   */
  @Subscribe
  public void onEventMainThread(EventAudioDeviceState event) {
    microEnable = event.RecorderIsMute;
  }

  /**
   * ************************ switching state ***********************************************************
   */

  public void onPodiumState() {
    handler.removeCallbacks(outPodiumRunnable);
    isWaitState = false;
    setAllInvisible();
    imageLeavePodium.setBackground(App.appInfo().getAppCtx().getDrawable(R.drawable.button_background_with_borders_white));
    imageLeavePodium.setVisibility(VISIBLE);
    imageStatus.setImageDrawable(App.appInfo().getAppCtx().getDrawable(R.drawable.ic_check));
    status.setText(R.string.role_on_podium);

    isOnPodium = true;
  }

  /**
   * Shows the go-podium button and, when remark is enabled, the remark button with its inactive
   * icon and bordered background.
   */
  public void outPodiumState() {
    isWaitState = false;
    setAllInvisible();
    if (remarkEnabled) {
      imageRemark.setBackground(App.appInfo().getAppCtx().getDrawable(R.drawable.button_background_with_borders));
      icRemark.setImageDrawable(App.appInfo().getAppCtx().getDrawable(R.drawable.ic_remark));
      imageRemark.setVisibility(VISIBLE);
    }

    imageGoPodium.setVisibility(VISIBLE);
    imageStatus.setImageDrawable(App.appInfo().getAppCtx().getDrawable(R.drawable.ic_eye));
    status.setText(R.string.role_out_podium);

    isOnPodium = false;
  }

  /**
   * Does nothing when remark is disabled, so the previous state stays on screen.
   */
  public void replicaState() {
    if (remarkEnabled) {
      setAllInvisible();
      imageStatus.setImageDrawable(App.appInfo().getAppCtx().getDrawable(R.drawable.ic_rec));
      icRemark.setImageDrawable(App.appInfo().getAppCtx().getDrawable(R.drawable.ic_remark_white));
      imageRemark.setBackground(App.appInfo().getAppCtx().getDrawable(R.drawable.button_background_solid));
      imageRemark.setVisibility(VISIBLE);
      status.setText(R.string.role_remark);
    }
  }

  /**
   * Hides every button; isWaitState is set by the caller, not here.
   */
  public void waitState() {
    setAllInvisible();
    imageStatus.setImageDrawable(App.appInfo().getAppCtx().getDrawable(R.drawable.ic_time));
    status.setText(R.string.role_wait);
  }

  /**
   * Marks whether another participant holds the remark: the remark icon is drawn as active then.
   */
  public void changeIconState(boolean remarkActive) {
    icRemark.setImageDrawable(App.appInfo().getAppCtx().getDrawable(remarkActive ? R.drawable.ic_remark_white : R.drawable.ic_remark));
  }

  /**
   * GONE rather than INVISIBLE, so a hidden remark button takes no layout space.
   */
  private void changeRemarkButtonVisibility(boolean isVisible) {
    if (isVisible) {
      imageRemark.setVisibility(VISIBLE);
    } else {
      imageRemark.setVisibility(GONE);
    }
  }
}
