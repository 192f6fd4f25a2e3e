/*
 * Setup hands the stored texture view to the call presenter.
 */
package com.prilavel.tv.hw;

import android.view.TextureView;

public class CameraRunner extends AbstractCameraRunner<TextureView> {

	@Override
	public void setup() {
		presenter.setTextureView(view);
	}
}
