/*
 * Builds the brush options panel for the overlay drawing canvas: one row with a button per colour
 * constant and one row with a button per size constant. The current choice is read from and stored
 * in the overlay view manager reached through VCEngine. A click stores the new choice and calls
 * updateConfig, which clears and rebuilds both rows so that the highlight moves to the new choice.
 * Each constructor calls init, which inflates the layout, finds both row containers and fills them
 * before the root is added to this view.
 */
package com.prilavel.gui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilavel.videochat.R;
import com.vc.gui.logic.OverlayConferenceViewManager;
import com.vc.gui.logic.OverlayViewCanvasBrushColorConfig;
import com.vc.gui.logic.OverlayViewCanvasBrushSizeConfig;
import com.vc.model.VCEngine;

import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;

public class CanvasConfiguratorView extends RelativeLayout {

    public CanvasConfiguratorView(Context context) {
        super(context);
        init();
    }

    /**
     * Row containers filled by updateConfig; init must assign them before updateConfig first runs.
     */
    private LinearLayout widthOptions;
    private LinearLayout colorOptions;
    /**
     * Pixel padding for every option button, read from dimen_8 in init and truncated to an int.
     */
    private int padding;

    public CanvasConfiguratorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Looked up on every call rather than cached, so it always reflects whatever manager the
     * engine holds at that moment.
     */
    private OverlayConferenceViewManager getOverlayViewManager(){
        return VCEngine.appInfo().getGuiHelper().getOverlayViewManager();
    }

    /**
     * The selected button gets bg_overlay_btn tinted gray with SRC_IN, and the others get a
     * transparent drawable. If the resource yields null, null is returned and setBackground
     * removes the background.
     */
    private Drawable getSelectedBackground(boolean isSelected){
        if(isSelected){
            final Drawable drawable = getContext().getDrawable(R.drawable.bg_overlay_btn);
            if(drawable != null) {
                drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.GRAY, BlendModeCompat.SRC_IN));
            }
            return drawable;
        }else{
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    public void init(){
        // Inflated without attaching, so that it can be added at the end of init with explicit
        // WRAP_CONTENT params.
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.overlay_canvas_configurator_view, this, false);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        widthOptions = root.findViewById(R.id.width_options);
        colorOptions = root.findViewById(R.id.color_options);
        padding = (int) getResources().getDimension(R.dimen.dimen_8);
        // Must run after both containers and padding are set, since it uses all three.
        updateConfig();
        addView(root, params);
    }

    public void updateConfig(){
        // Cleared first so repeated calls after each click replace the buttons instead of
        // appending duplicates.
        colorOptions.removeAllViews();
        for(OverlayViewCanvasBrushColorConfig config : OverlayViewCanvasBrushColorConfig.values()){
            final ImageView btn = new ImageView(getContext());
            btn.setPadding(padding,padding,padding,padding);
            final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams
                    ((int) getContext().getResources().getDimension(R.dimen.dimen_40),
                            (int) getContext().getResources().getDimension(R.dimen.dimen_40));

            // The cast assumes this resource is a GradientDrawable. setColor is applied to a
            // mutated instance, so each button keeps its own colour.
            final GradientDrawable shape = (GradientDrawable) getContext().getDrawable(com.prilavel.media.R.drawable.shape_circle_background_green);
            if(shape!=null) ((GradientDrawable) shape.mutate()).setColor(getContext().getColor(config.getColor()));

            btn.setImageDrawable(shape);
            // Enum constants are compared by identity; exactly one colour button is highlighted
            // when the manager holds one of these constants.
            btn.setBackground(getSelectedBackground(getOverlayViewManager().getCurrentColorConfig() == config));
            btn.setOnClickListener(view -> {
                getOverlayViewManager().setCurrentColorConfig(config);
                // Rebuilding swaps the gray highlight to the clicked button; the clicked view
                // itself is removed and recreated during this call.
                updateConfig();
            });
            colorOptions.addView(btn, imageParams);
        }
        widthOptions.removeAllViews();
        // Same pattern as the colour row, but each button shows the size constant's icon instead
        // of a tinted circle.
        for(OverlayViewCanvasBrushSizeConfig config : OverlayViewCanvasBrushSizeConfig.values()){
            final ImageView btn = new ImageView(getContext());
            final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams
                    ((int) getContext().getResources().getDimension(R.dimen.dimen_40),
                            (int) getContext().getResources().getDimension(R.dimen.dimen_40));

            btn.setPadding(padding,padding,padding,padding);
            btn.setImageResource(config.getIcon());
            btn.setBackground(getSelectedBackground(getOverlayViewManager().getCurrentSizeConfig() == config));
            btn.setOnClickListener(view -> {
                // Reaches the same manager as getOverlayViewManager, just without the helper.
                VCEngine.appInfo().getGuiHelper().getOverlayViewManager().setCurrentSizeConfig(config);
                updateConfig();
            });
            widthOptions.addView(btn, imageParams);
        }
    }

    public CanvasConfiguratorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
