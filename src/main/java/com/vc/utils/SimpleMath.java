package com.vc.utils;

/**
 * Integer arithmetic helpers.
 */
public final class SimpleMath {

    private SimpleMath() {
    }

    /** The greatest common divisor, e.g. 1920 and 1080 give 120; gcd(a, 0) is |a|. */
    public static int gcd(int a, int b) {
        a = Math.abs(a);
        b = Math.abs(b);
        while (b != 0) {
            int rest = a % b;
            a = b;
            b = rest;
        }
        return a;
    }
}
