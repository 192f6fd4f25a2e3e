/*
 * Immutable description of a drawing surface: size, pixel format and density.
 */
package com.vc.data;

public final class SurfaceParams {
    
    public final int width;
    
    public final int height;
    
    public final int format;
    
    public final int dpi;
    
    public SurfaceParams(int width, int height, int format, int dpi) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.dpi = dpi;
    }

}
