/*
 * Holds shared string constants: the domain separator and the tel and fb call-id prefixes.
 */
package com.vc.data.contacts;

public class InternalContact {

    public static final String DOMAIN_SEPARATOR = "@";
    public static final String CALL_ID_PREFIX_TEL = "#tel:";
    public static final String CALL_ID_PREFIX_FB = "#fb:";
}
