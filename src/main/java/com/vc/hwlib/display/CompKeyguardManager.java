/*
 * Picks a keyguard helper by platform level. Below Honeycomb it returns SimpleKeyguardManager1;
 * otherwise it returns FakeKeyguardManager, whose disable and reenable do nothing. getInstance
 * builds a new object on every call, so any state lives in the instance the caller keeps.
 */
package com.vc.hwlib.display;

import android.content.Context;
import android.os.Build;

public abstract class CompKeyguardManager{

         public static CompKeyguardManager getInstance() {
            CompKeyguardManager instance;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                instance = new SimpleKeyguardManager1();
            } else {
                instance = new FakeKeyguardManager();
            }
            return instance;
        }

        private static final class FakeKeyguardManager extends CompKeyguardManager {

            @Override
            public void disableKeyguard(Context context) {

            }

            @Override
            public void reenableKeyguard() {

            }
        }

        public abstract void disableKeyguard(Context context);

        public abstract void reenableKeyguard();

    
}
