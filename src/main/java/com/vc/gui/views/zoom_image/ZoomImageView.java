/*
 * Image view that hands zoom and pan handling to a ZoomImageAttacher. It forces the matrix scale
 * type and tells the attacher to recompute when the frame or the drawable changes.
 */
package com.vc.gui.views.zoom_image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomImageView extends AppCompatImageView {

    private ZoomImageAttacher attacher;


    public ZoomImageView(Context context) {
        super(context);
        init();
    }

    private ImageView.ScaleType pendingScaleType;

    private void init() {
        this.attacher = new ZoomImageAttacher(this);
        // The matrix scale type lets the image transform be set directly rather than by a fixed
        // fit rule.
        super.setScaleType(ImageView.ScaleType.MATRIX);

        if(this.pendingScaleType != null) {
            setScaleType(this.pendingScaleType);
            this.pendingScaleType = null;
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);

        // Only a real change of size or position triggers a recompute; update(false) is the same
        // call the drawable setter makes.
        if(changed) {
            this.attacher.update(false);
        }

        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // The attacher is assigned only in init, which runs after the superclass constructor, so a
        // call made during that constructor finds it null.
        if(this.attacher != null) {
            this.attacher.update(false);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is stored on the attacher and is never passed to the superclass.
        this.attacher.setOnClickListener(listener);
    }

}
