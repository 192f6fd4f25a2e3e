/*
 * Disables the lock screen through a KeyguardLock and keeps that lock so reenableKeyguard can undo
 * it.
 */
package com.vc.hwlib.display;

import android.app.KeyguardManager;
import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public class SimpleKeyguardManager1 extends CompKeyguardManager {

        private static final String TAG = "CompKeyguardLock";
        private final AtomicReference<KeyguardManager.KeyguardLock> mLockHolder = new AtomicReference<>();

        @Override
        public void disableKeyguard(Context context) {
            try {
                KeyguardManager.KeyguardLock lock = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock(TAG);
                // Stored before disabling so a later reenable finds it. A second disable replaces
                // the stored lock.
                mLockHolder.set(lock);
                lock.disableKeyguard();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void reenableKeyguard() {
            // getAndSet(null) makes reenable act at most once per stored lock; later calls find
            // null and do nothing.
            KeyguardManager.KeyguardLock lock = mLockHolder.getAndSet(null);
            if (lock != null) {
                lock.reenableKeyguard();
            }
        }

    }
