/*
 * Wraps raw preview image bytes, keeping the caller's array without copying it.
 */
package com.vc.jnilib.data;

public class FilePreviewJni
{
    public final byte[] image;

    public FilePreviewJni(byte[] image)
    {
        this.image = image;
    }
}
