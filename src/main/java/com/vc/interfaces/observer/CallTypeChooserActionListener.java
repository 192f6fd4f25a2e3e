/*
 * A pair of callbacks for a chooser, each given a button code and an id.
 */
package com.vc.interfaces.observer;

public interface CallTypeChooserActionListener {
	void actionSelectOrOnlyNow(int button, String id);
	void actionCancelOrAlways(int button, String id);
}
