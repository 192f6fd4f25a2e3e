/*
 * Holds a texture view and a call presenter, and turns the presenter's camera on or off;
 * subclasses supply the setup step.
 */
package com.prilavel.tv.hw;

import androidx.annotation.NonNull;
import android.view.TextureView;

import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;

public abstract class AbstractCameraRunner<V extends TextureView> {

	protected TextureView view;
	protected CallAbsPresenter presenter;

	public void setView(@NonNull final TextureView view) {
		this.view = view;
	}

	public void setPresenter(@NonNull final CallAbsPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * After this call, execute and pause need a new presenter set first.
	 */
	public void unbindView() {
		this.presenter = null;
		this.view = null;
	}

	public abstract void setup();

	public void execute() {
		presenter.runCamera(true);
	}

	public void pause() {
		presenter.runCamera(false);
	}
}
