package com.vc.jnilib;

import java.util.concurrent.atomic.AtomicBoolean;

/**
Lock which uses to lock java object in C++ code third party audio engine
*/
public class ObjectLock {

	/**
	 * A native handle. 0 means cleared or unavailable.
	 */
	private long mObject = 0;
	private AtomicBoolean mLocked = new AtomicBoolean(false);

	private ObjectLock(long object){
		mObject = object;
	}
	
	/**
	 * Waits for the current holder before zeroing, so Get never hands out a handle that is being
	 * cleared.
	 */
	private void Clear(){
		synchronized (this) {
			
			Wait();
			
			mObject = 0;
		}
	}
	
	/**
	 * Gives up after about 10 tries of 10 ms each (roughly 100 ms), even if the lock is still
	 * held.
	 */
	private void Wait(){
		int trys = 0;
		while(mLocked.get() && trys++ < 10){
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Returns 0 if still locked after waiting. Every nonzero return must be paired with Release.
	 */
	public long Get(){
		synchronized (this) {
			
			Wait();

			if(mLocked.get())
				return 0;
			
			mLocked.set(true);
			
			return mObject;
		}
	}
	
	/**
	 * Not synchronized. It only clears the flag, so waiters in Wait see it on their next poll.
	 */
	public void Release(){
		mLocked.set(false);
	}
}
