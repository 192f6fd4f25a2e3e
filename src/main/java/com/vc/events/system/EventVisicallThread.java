/*
 * Event payload carrying one VisicallHandler.Stage value, set once by the constructor.
 */
package com.vc.events.system;

import com.vc.jnilib.callbacks.VisicallHandler;

public class EventVisicallThread {

	public final VisicallHandler.Stage Stage;

	public EventVisicallThread(VisicallHandler.Stage stage) {
		this.Stage = stage;
	}

}
