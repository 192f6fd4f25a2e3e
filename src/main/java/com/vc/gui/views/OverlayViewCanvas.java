/*
 * Freehand drawing layer. Each touch down starts a new Path with the brush colour and size in
 * effect at that moment. Moves extend the path, and lifting the finger ends it. Paths and their
 * brush pairs live in two parallel lists that share indices, and onDraw replays them all with one
 * Paint reconfigured per path. Changing the brush affects only strokes started afterwards, and
 * clear empties both lists.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.gui.logic.OverlayViewCanvasBrushColorConfig;
import com.vc.gui.logic.OverlayViewCanvasBrushSizeConfig;
import com.vc.gui.logic.ThemeHelper;
import com.vc.model.VCEngine;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class OverlayViewCanvas extends View {

    private Paint pathPaint;

    /**
     * Entry i holds the brush for pathList entry i. Every add and clear touches both lists, which
     * keeps them the same length.
     */
    private final List<Pair<OverlayViewCanvasBrushColorConfig, OverlayViewCanvasBrushSizeConfig>> configList = new LinkedList<>();
    private final List<Path> pathList                                                                      = new LinkedList<>();

    private OverlayViewCanvasBrushColorConfig colorConfig                                                  = OverlayViewCanvasBrushColorConfig.BRUSH_1;
    private OverlayViewCanvasBrushSizeConfig sizeConfig                                                    = OverlayViewCanvasBrushSizeConfig.BRUSH_2;

    /**
     * Non-null only between a touch down and the matching up.
     */
    private Path currentPath                                                                               = null;

    public OverlayViewCanvas( Context context ) {
        super( context );
        init();
    }

    public OverlayViewCanvas( Context context, AttributeSet attrs ) {
        super( context, attrs );
        init();
    }

    public OverlayViewCanvas( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        init();
    }

    public void clear() {
        pathList.clear();
        configList.clear();
        invalidate();
    }

    public OverlayViewCanvasBrushColorConfig getColorConfig() {
        return colorConfig;
    }

    public OverlayViewCanvasBrushSizeConfig getSizeConfig() {
        return sizeConfig;
    }

    public void init() {

        // The dark theme starts with BRUSH_3 instead of BRUSH_1.
        if ( Objects.equals( App.getThemeHelper().getTheme(), ThemeHelper.Themes.DARK.name() ) ) {
            colorConfig = OverlayViewCanvasBrushColorConfig.BRUSH_3;
        }

        setBackgroundColor( VCEngine.appInfo().getAppCtx().getColor( R.color.full_transparent ) );

        pathPaint = new Paint();
        pathPaint.setColor( getContext().getColor( colorConfig.getColor() ) );
        pathPaint.setStrokeWidth( sizeConfig.getSize() );

        // Seeds both lists with an empty path and its brush, keeping the two lists in step from
        // the start.
        configList.add( new Pair<>( colorConfig, sizeConfig ) );
        pathList.add( new Path() );

        pathPaint.setAntiAlias( true );
        pathPaint.setStrokeJoin( Paint.Join.ROUND );
        pathPaint.setStyle( Paint.Style.STROKE );
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        for ( int i = 0; i < pathList.size(); i++ ) {
            // The shared Paint is recoloured and resized before each path, so every stroke keeps
            // the brush it was started with.
            pathPaint.setColor( getContext().getColor( configList.get( i ).first.getColor() ) );
            pathPaint.setStrokeWidth( configList.get( i ).second.getSize() );
            canvas.drawPath( pathList.get( i ), pathPaint );
        }
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {

        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:

                invalidate();
                currentPath = new Path();
                // Captures the brush at stroke start, so later setColorConfig or setSizeConfig
                // calls don't change this stroke.
                configList.add( new Pair<>( colorConfig, sizeConfig ) );
                pathList.add( currentPath );
                currentPath.moveTo( event.getX(), event.getY() );

                // Notifies the overlay view manager each time a stroke begins.
                VCEngine.appInfo().getGuiHelper().getOverlayViewManager().onCanvasActionDown();

                return true;
            case MotionEvent.ACTION_MOVE:

                invalidate();
                currentPath.lineTo( event.getX(), event.getY() );

                return true;
            case MotionEvent.ACTION_UP:

                invalidate();
                // Only the reference is dropped. The finished path stays in pathList and keeps
                // being drawn.
                currentPath = null;

                return true;
            default:
                break;
        }

        // Other actions, including cancel, go to the base class, and a stroke already begun stays
        // in the list.
        return super.onTouchEvent( event );
    }

    /**
     * No redraw is triggered, because the value is read only when the next stroke starts.
     */
    public void setColorConfig( OverlayViewCanvasBrushColorConfig colorConfig ) {
        this.colorConfig = colorConfig;
    }

    public void setSizeConfig( OverlayViewCanvasBrushSizeConfig sizeConfig ) {
        this.sizeConfig = sizeConfig;
    }
}
