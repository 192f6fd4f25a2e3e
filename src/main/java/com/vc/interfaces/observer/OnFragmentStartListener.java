package com.vc.interfaces.observer;

/**
 * Interface definition for a callback when some fadeble ui in fragment
 * have an appearing animation and need post this event to error proof.
 */
public interface OnFragmentStartListener {
	/**
	 * Designated method will be called when animation finished
	 */
    void onFragmentStart();
}
