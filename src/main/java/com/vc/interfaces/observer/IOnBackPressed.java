package com.vc.interfaces.observer;

/**
 * Use this if you want to be handle the onBackPressed event
 */
public interface IOnBackPressed {
	/**
	 * Returns true when the back press was consumed by this handler.
	 */
	public boolean onBackPressed();
}
