package com.vc.hwlib.video;

public enum CameraControl
{
    /**
     * Codes are grouped by high nibble: 0x1_ for access negotiation, 0x2_ and 0x30 for camera
     * movement.
     */
    REQUEST_ACCESS		    ( (0x11) ),    // [N],  request-central: take presentation into your hands
    ALLOW_ACCESS		    ( (0x12) ),    // [N],  dlg-center grants token
    DENY_ACCESS			    ( (0x13) ),    // [N],  dlg-center rejects token
    DENY_BY_TIMEOUT_ACCESS	( (0x14) ),    // [N],  dlg-center rejects token due timeout user inaction

    UP					( (0x21) ),	// [N],  node-local: instant camera moved up
    DOWN				( (0x22) ),	// [N],  node-local: instant camera moved down
    LEFT				( (0x23) ),	// [N],  node-local: instant camera moved left
    RIGHT				( (0x24) ),	// [N],  node-local: instant camera moved right
    ZOOM_IN				( (0x25) ),	// [N],  node-local: instant camera zoom in
    ZOOM_OUT			( (0x26) ),	// [N],  node-local: instant camera zoom out
    FOCUS_IN			( (0x27) ),	// [N],  node-local: instant focus into closer subject
    FOCUS_OUT			( (0x28) ),	// [N],  node-local: instant focus into farther subject
    HOME				( (0x29) ),	// [N],  node-local: instant camera home
    STOP				( (0x30) );	// [N],  node-local: stop moving camera


    private final int value;

    private CameraControl( int value )
    {
        this.value = value;
    }

    /**
     * Unknown codes map to HOME instead of failing.
     */
    public static CameraControl FromInt( int iVal )
    {
        for ( CameraControl p : values() )
            if ( p.value == iVal )
                return p;

        return CameraControl.HOME;
    }

    public int ToInt()
    {
        return this.value;
    }
}
