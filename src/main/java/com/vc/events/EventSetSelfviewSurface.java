/*
 * Immutable event passing a GFXSelfviewSurface reference in its Surface field.
 */
package com.vc.events;

import com.vc.gui.views.opengl.GFXSelfviewSurface;

public class EventSetSelfviewSurface {

	public final GFXSelfviewSurface Surface;
	
	public EventSetSelfviewSurface(GFXSelfviewSurface surface){
        this.Surface = surface;
	}
}
