package com.vc.intent;

import events.AppEventBus;

/**
 * Posting goes through native code, which calls back into the private Post.
 */
public class AsyncEvent {
	private native static void PostEvent(Object o, boolean p_isSticky, boolean p_forceRemove);

	private static void Post(Object o, boolean p_isSticky, boolean p_forceRemove) {
		if (p_isSticky) {
			// With forceRemove, the older sticky event of the same class is removed before the new
			// one is posted.
			if (p_forceRemove && AppEventBus.getDefault().getStickyEvent(o.getClass()) != null) {
				AppEventBus.getDefault().removeStickyEventOfType(o.getClass());
			}
			AppEventBus.getDefault().postSticky(o);
		} else {
			AppEventBus.getDefault().post(o);
		}
	}

	public static void Post(Object o) {
		PostEvent(o, false, false);
	}

	public static void PostSticky(Object o, boolean p_forceRemove) {
		PostEvent(o, true, p_forceRemove);
	}
}
