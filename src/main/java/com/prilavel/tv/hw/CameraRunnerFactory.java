/*
 * Singleton that builds a camera runner matching the camera API version in use and binds it to the
 * given view and presenter.
 */
package com.prilavel.tv.hw;

import android.view.TextureView;

import com.prilavel.app.App;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;

public class CameraRunnerFactory {
	private static final CameraRunnerFactory ourInstance = new CameraRunnerFactory();

	public static CameraRunnerFactory getInstance() {
		return ourInstance;
	}

	private CameraRunnerFactory() {

	}

	public AbstractCameraRunner provideRunner(final TextureView view,
	                                          final CallAbsPresenter presenter) {

		AbstractCameraRunner runner;
		// API version 2 gets CameraRunner; any other version gets LegacyCameraRunner.
		if (verifyCamera2ApiVersion()) {
			runner = new CameraRunner();
		} else {
			runner = new LegacyCameraRunner();
		}
		runner.setView(view);
		runner.setPresenter(presenter);
		return runner;
	}

	/**
	 * The false argument is passed straight to the video manager.
	 */
	private static boolean verifyCamera2ApiVersion() {
		return App.getManagers().getHardware().getVideo().getCameraApiVersion(false) == 2;
	}

}
