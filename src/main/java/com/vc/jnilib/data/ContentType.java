/*
 * Native content kinds by ordinal; FromInt returns CT_DESKTOP for any index outside 0 to 4, such
 * as -1 or 5.
 */
package com.vc.jnilib.data;

public enum ContentType
{
    CT_NO_CONTENT,
    CT_SLIDESHOW,
    CT_DESKTOP,
    CT_APPLICATION,
    CT_IMAGE;

    private static final ContentType[] cache = values();

    public static ContentType FromInt(int index)
    {
        return  (index < 0 || index >= cache.length) ? CT_DESKTOP : cache[index];
    }
}
