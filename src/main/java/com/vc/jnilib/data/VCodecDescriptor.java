/*
 * Describes one codec's capabilities, copied from a CodecManager.CMCodecInfo in the constructor.
 * GetProfile and GetLevel give bounds-checked access to the three-slot profile and level arrays,
 * indexed by PROFILE_BASE, PROFILE_MAIN and PROFILE_HIGH. The constructor does not set isEncoder,
 * decodeToSurface or fourCC, so they keep their defaults.
 */
package com.vc.jnilib.data;

import com.vc.security.CodecManager;

public class VCodecDescriptor
{
    public String  name;            // codec name "OMX.google.h264.encoder"
    public String  tag;             // codec tag  "vcodOMX"
    public boolean isEncoder;
    public boolean decodeToSurface; // can render to surface, not whole picture.
    public int     colourFormat = 0;

    public int rangeLow = 0;  // min frame size (w x h)
    public int rangeHigh= 0;  // max ...
    public int maxWidth = 0;
    public int maxHeight= 0;

    static final int PROFILE_BASE = 0;
    static final int PROFILE_MAIN = 1;
    static final int PROFILE_HIGH = 2;
    public int[] profile = new int[3]; // supported base, main, high
    public int[] level   = new int[3];

    public int fourCC; // VCS_FOURCC

    public boolean cbrSupport = false;
    public boolean vbrSupport = false;

    public int maxInstances   = 0;

    @SuppressWarnings("unused") // native JNI API
    public int GetProfile(int i)
    {
        // Any index outside 0..2 gives -1 instead of throwing; for example, GetProfile(3) returns
        // -1.
        if( (i < 0) || (i >= 3) )
            return -1;
        return profile[i];
    }

    @SuppressWarnings("unused") // native JNI API
    public int GetLevel(int i)
    {
        if( (i < 0) || (i >= 3) )
            return -1;
        return level[i];
    }

    public VCodecDescriptor(CodecManager.CMCodecInfo encodingInfo)
    {
        this.name = encodingInfo.name;
        this.tag = encodingInfo.tag;
        this.colourFormat = encodingInfo.color;

        this.rangeLow = encodingInfo.rangeLow;
        this.rangeHigh = encodingInfo.rangeHigh;

        this.maxWidth = encodingInfo.maxWidth;
        this.maxHeight = encodingInfo.maxHeight;

        // Both arrays are assigned by reference, so a change through either object shows up in the
        // other.
        this.profile = encodingInfo.profile;
        this.level = encodingInfo.level;

        this.cbrSupport = encodingInfo.cbrSupport;
        this.vbrSupport = encodingInfo.vbrSupport;
        this.maxInstances = encodingInfo.maxInstances;
    }
}
