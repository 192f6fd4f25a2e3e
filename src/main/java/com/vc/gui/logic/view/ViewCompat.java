/*
 * Implements ViewHelper's display and layer-type hooks by calling the View methods of the same
 * names directly.
 */
package com.vc.gui.logic.view;

import android.graphics.Paint;
import android.view.Display;
import android.view.View;

public class ViewCompat extends ViewHelper {

    @Override
    public Display getDisplay(View view){
        return view.getDisplay();
    }

    @Override
    public void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
