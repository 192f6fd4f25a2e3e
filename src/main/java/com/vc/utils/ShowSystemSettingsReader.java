/*
 * Reads the "settings_system_show" system property through reflection on
 * android.os.SystemProperties and reports whether it holds any value.
 */
package com.vc.utils;

import com.vc.model.VCEngine;

import java.lang.reflect.Method;

public class ShowSystemSettingsReader {

    private final String SYSTEM_PROPERTIES = "android.os.SystemProperties";

    private final String KEY = "settings_system_show";


    public ShowSystemSettingsReader() {

    }

    /**
     * True only when the property is a non-empty string; any failure in loading the class, finding
     * or calling get, or casting the result gives false.
     */
    public boolean show() {
        boolean result = false;

        try {
            Class systemPropertiesClass = VCEngine.appInfo().getAppCtx().getClassLoader().loadClass(SYSTEM_PROPERTIES);
            Class[] parameterTypes = new Class[]{String.class};
            Object[] parameters = new Object[]{"settings_system_show"};
            Method getInt = systemPropertiesClass.getMethod("get", parameterTypes);
            // get is static, so the object passed to invoke is not used as a receiver.
            Object classInstance = systemPropertiesClass;
            result = !((String) getInt.invoke(classInstance, parameters)).isEmpty();

        } catch (Exception e) {

        }

        return result;
    }
}
