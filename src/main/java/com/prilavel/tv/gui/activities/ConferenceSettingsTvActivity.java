/*
 * Conference settings screen built on FragmentActivity rather than TvBaseActivity. It maps remote
 * keys on key-down: volume keys raise or lower the volume with the system panel shown. Home opens
 * TvMainActivity in a new task, but only during a group session. Power shows SleepOrRebootDialog,
 * and D-pad left closes the screen unless a SeekBar has focus. Every event is also passed to the
 * default dispatch.
 */
package com.prilavel.tv.gui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.prilavel.gui.dialogs.SleepOrRebootDialog;
import com.prilavel.videochat.R;
import com.vc.model.session_manager.instances.SessionInfo;

public class ConferenceSettingsTvActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conference_settings_tv);

	}

	@SuppressLint("RestrictedApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				AudioManager mAudioManager = (AudioManager) getApplicationContext()
						.getSystemService(AUDIO_SERVICE);
				// Up maps to ADJUST_RAISE and down to ADJUST_LOWER. FLAG_SHOW_UI makes the system
				// display its volume panel.
				mAudioManager.adjustVolume(
						(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI);
				break;

			case KeyEvent.KEYCODE_HOME:
				if (SessionInfo.isGroup()) {
					Intent intent = new Intent(this, TvMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				break;

			case KeyEvent.KEYCODE_POWER:
				new SleepOrRebootDialog().show(this);
				break;

			// A focused SeekBar uses left to lower its value, so the screen only closes when focus
			// is on some other view.
			case KeyEvent.KEYCODE_DPAD_LEFT:
				/*
				 * Исключаю балл на фокусе SeekBar - переключение между левыми и правыми настройками
				 * */
				if (!(getCurrentFocus() instanceof SeekBar)) finish();
				break;

			default: break;
			}
		}
		// Handled keys are not consumed here, so the focused view still receives them.
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
