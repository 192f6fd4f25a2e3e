/*
 * Posts objects to the default EventBus, plainly or as sticky events; the public methods hand
 * their flags to a native method, while the private Post does the dispatch on the bus.
 */
package com.vc.intent;

import org.greenrobot.eventbus.EventBus;

public class AsyncEvent {
	private native static void PostEvent(Object o, boolean p_isSticky, boolean p_forceRemove);

	private static void Post(Object o, boolean p_isSticky, boolean p_forceRemove) {
		if (p_isSticky) {
			// With forceRemove, an existing sticky event of the same class is dropped before the
			// new one is posted.
			if (p_forceRemove && EventBus.getDefault().getStickyEvent(o.getClass()) != null) {
				EventBus.getDefault().removeStickyEvent(o.getClass());
			}
			EventBus.getDefault().postSticky(o);
		} else {
			EventBus.getDefault().post(o);
		}
	}

	public static void Post(Object o) {
		PostEvent(o, false, false);
	}

	public static void PostSticky(Object o, boolean p_forceRemove) {
		PostEvent(o, true, p_forceRemove);
	}
}
