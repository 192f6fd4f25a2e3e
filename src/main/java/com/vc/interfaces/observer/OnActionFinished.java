package com.vc.interfaces.observer;

/**
 * Interface definition for a callback when some action from ui finished
 */
public interface OnActionFinished {
	/**
	 * Designated method will be called when some action from ui finished
	 */
    void onActionFinished();
}
