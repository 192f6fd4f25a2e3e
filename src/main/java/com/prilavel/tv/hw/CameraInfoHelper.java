/*
 * Static helpers that read camera details from the app's video manager: the camera count, one
 * label per camera, a numbered display list built from those labels with a trailing "none" entry,
 * and the current camera id. When the camera manager is absent, the count and the id fall back to
 * 0.
 */
package com.prilavel.tv.hw;

import com.prilavel.app.App;
import com.vc.hwlib.video.CameraAPI2Manager;
import com.vc.interfaces.IVideoManager;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.List;

public class CameraInfoHelper {

	private final static String SHARP_SYMBOL = "#";

	/**
	 * Get camera count
	 *
	 * @return Camera count
	 */
	public static int getCamerasCount() {
		return App.getManagers().getHardware().getVideo().getCameraManager() == null ? 0 :
				App.getManagers().getHardware().getVideo().getCameraManager().getNumberOfCameras();
	}

	public static List<String> obtainCamerasFacingInfo() {
		final List<String> resultList;
		// Camera API 2 reports its own facing labels. Otherwise each camera gets the same generic
		// label, and the result is null when no camera manager exists.
		if (getVideo().getCameraApiVersion(false) == 2) {
			resultList = CameraAPI2Manager.getInstance().getCamerasFacingInfo();
		} else {
			if (getVideo().getCameraManager() == null) {
				resultList = null;
			} else {
				final int numberOfCameras = getVideo().getCameraManager().getNumberOfCameras();
				resultList = new ArrayList<>();
				for (int i = 0; i < numberOfCameras; i++) {
					resultList.add(App.getAppContext().getResources().getString(R.string.camera_literal));
				}
			}
		}
		return resultList;
	}

	/**
	 * The input must not be null. The labels "Front" and "Back" become "Front # 1" and "Back # 2".
	 * A final entry marked default, holding the none text, is then added, so the result has one
	 * more item than the input.
	 */
	public static List<MappedName> mapCameraFacingInfo(final List<String> facingInfo) {
		final int size = facingInfo.size();
		final List<MappedName> mappedNameList = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			final int index = i + 1;
			final String name = facingInfo.get(i) + ' ' + SHARP_SYMBOL + ' ' + index;
			mappedNameList.add(new MappedName(name));
		}
		final MappedName defaultName = new MappedName(App.getAppContext()
				.getResources().getString(R.string.selected_item_none));
		defaultName.setDefault(true);
		mappedNameList.add(defaultName);
		return mappedNameList;
	}

	public static int getCurrentlySelectedCameraId() {
		final int currently_used = getVideo().getCameraManager() != null ?
				getVideo().getCameraManager().getCameraId() : 0;
		return currently_used;
	}

	private static IVideoManager getVideo() {
		return App.getManagers().getHardware().getVideo();
	}

	public static class MappedName {

		private boolean isDefault;
		private String name;

		public MappedName(final String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public boolean isDefault() {
			return isDefault;
		}

		public void setDefault(final boolean aDefault) {
			isDefault = aDefault;
		}
	}

}
