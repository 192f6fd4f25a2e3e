/*
 * Plain holder for one peer cell's zones, z-order and portrait flags. The five-argument
 * constructor derives each flag from its rectangle, so a 360x640 cell is portrait while a square
 * one is not. The other constructors leave both flags false.
 */
package com.vc.jnilib.data;

import android.graphics.Rect;

public class GfxUserCell
{
	public String Id = "";
	
	public Rect  CellZone  = new Rect();
	public Rect  VideoZone = new Rect();
    public Rect  UIZone = new Rect();
	public int   ZOrder    = 0;

    public boolean IsCellPortrait = false;

    public boolean IsVideoPortrait = false;

    public GfxUserCell(){}

    public GfxUserCell(String id, Rect cellZone, Rect videoZone, Rect uiZone, int Zorder){
        Id = id;;
        CellZone = cellZone;
        VideoZone = videoZone;
        UIZone= uiZone;
        ZOrder= Zorder;
        IsCellPortrait = cellZone.width() < cellZone.height();
        IsVideoPortrait = videoZone.width() < videoZone.height();
    }

    public GfxUserCell(String resId){
        Id = resId;
    }

}
