/*
 * Turns a captured camera frame into a square avatar and opens the avatar-change screen. TakeImage
 * hands the bitmap to an AsyncTask whose background thread center-crops it, scales it to 320 by
 * 320, stores it in the static ChangeAvatarTvFragment.s_Bitmap and starts that screen from the
 * bound activity. The activity is attached with setView and detached with unbind. runPreview
 * starts video capture for this presenter, and stopPreview stops it only under a preference.
 */
package com.prilavel.tv.presenters.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prilavel.app.App;
import com.prilavel.tv.gui.activities.TakePictureTvActivity;
import com.prilavel.tv.gui.fragments.ChangeAvatarTvFragment;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.CustomIntent;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.model.ActivitySwitcher;
import com.vc.utils.log.AppLogger;

import java.io.File;

public class TakePictureTvPresenter {

	private TakePictureTvActivity mView = null;
	
	private class PrepareImageTask extends AsyncTask<Void, Void, Void> {

		Bitmap m_Bitmap;

		public PrepareImageTask(Bitmap _bitmap) {
			m_Bitmap = _bitmap;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			runPrepareCapturedImage(m_Bitmap);
			return null;
		}
	}

	private final int AVATAR_SIZE = 320;
	
	private void PrepareCapturedImageInternal(Bitmap original) {

		int bitmap_width =  original.getWidth();
		int bitmap_height = original.getHeight();

		float scale_by_width = 1.0f;
		float scale_by_height = 1.0f;
		
		// The crop side is the shorter edge: for 1280x720, scale_by_width is 720/1280 = 0.5625,
		// giving a 720x720 square at x = 640 - 360 = 280, y = 0.
		if (bitmap_width > bitmap_height) {
			scale_by_width = (float)bitmap_height/(float)bitmap_width;
		}
		else {
			scale_by_height = (float)bitmap_width/(float)bitmap_height;
		}

		int width = (int)((float)bitmap_width * scale_by_width);
		int height = (int)((float)bitmap_height * scale_by_height);
		
		int x = bitmap_width / 2  - width / 2;
		int y = bitmap_height / 2 - height / 2;
		
		Bitmap new_bitmap = Bitmap.createBitmap(original, x, y, width, height);
		
		if (mView != null) {
			// An avatar is produced only when none is stored yet; otherwise the frame is dropped
			// and the screen is not opened again.
			if (ChangeAvatarTvFragment.s_Bitmap == null) {
				ChangeAvatarTvFragment.s_Bitmap = Bitmap.createScaledBitmap(new_bitmap, AVATAR_SIZE, AVATAR_SIZE, true);

				final Intent intent = new Intent(mView, App.getActivity(ActivitySwitcher.ActivityType.TV_CHANGE_AVATAR));
				mView.startActivity(intent);
			}
		}
		
		// The original is recycled in every case, including when no view is bound, so the bitmap
		// passed to TakeImage must not be reused by the caller.
		original.recycle();
	}

	/**
	 * Crops the captured image to a centered square and opens the avatar screen
	 */
	void runPrepareCapturedImage(Bitmap bitmap) {
		PrepareCapturedImageInternal(bitmap);
	}

	private void cropImage(File imageFile) {
		if(mView == null) {
			AppLogger.i("TakePictureActivity", "mView is null");
			return;
		}

		Intent intent = new Intent(mView, App.getActivity(ActivitySwitcher.ActivityType.TV_CHANGE_AVATAR));
		intent.putExtra(CustomIntent.EXTRA_PROFILE_IMAGE_PATH, imageFile.getPath());

		mView.startActivity(intent);
	}

	
	public void TakeImage(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}

		PrepareImageTask task = new PrepareImageTask(bitmap);
		task.execute();
	}
	

	public void runPreview() {
		VideoDeviceManager.Instance().StartCapture(this);
	}

	public void setView(TakePictureTvActivity mView) {
		// Keeps the first view it gets; another activity is accepted only after unbind has cleared
		// it.
		if (this.mView == null)
			this.mView = mView;
	}

	public void stopPreview() {
		// Capture stops only when the camera-off preference is set; otherwise it keeps running
		// after the preview ends.
		if(PreferencesManager.getInstance().isTurnCameraOff())
			VideoDeviceManager.Instance().StopCapture(this);
	}

	public void unbind() {
		mView = null;
	}

}
