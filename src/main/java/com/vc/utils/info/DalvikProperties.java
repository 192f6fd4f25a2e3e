package com.vc.utils.info;

/**
 * Where the Android runtime writes the stack traces of an ANR.
 */
public final class DalvikProperties {

    private static final String ANR_TRACES_FILE = "/data/anr/traces.txt";

    private DalvikProperties() {
    }

    public static String getAnrFileName() {
        return ANR_TRACES_FILE;
    }
}
