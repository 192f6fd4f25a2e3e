/*
 * Shows a full-screen notification layout inside a container supplied by the caller, with a QR
 * code of a mailto link to the support address. init must run before anything else: it inflates
 * the layout into the container, then updateQrView finds the QR views in it and renders the code.
 * getView returns null until init has run, and the constructors do no setup of their own.
 */
package com.prilavel.tv.gui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;
import com.vc.model.VCEngine;

import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.BarcodeFormat;

public class NotificationFullScreenView extends FrameLayout {

    private ConstraintLayout mView;

    private FrameLayout qrContainer;
    private ImageView qrIV;
    private FrameLayout rootView;

    public NotificationFullScreenView(Context context) {
        super(context);
    }

    /**
     * Builds a mailto URI from the support email string, encodes it as a 400 by 400 QR matrix, and
     * copies it pixel by pixel into a bitmap.
     */
    private void updateQrView() {
        qrContainer = mView.findViewById(R.id.qr_container);
        qrIV = mView.findViewById(R.id.qr_view);

        Context context = VCEngine.appInfo().getAppCtx();
        String email = new Uri.Builder().scheme("mailto").opaquePart(context.getString(com.prilavel.media.R.string.prilavel_support_email)).toString();
        QRCodeWriter barcodeWriter = new QRCodeWriter();
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = barcodeWriter.encode(email, BarcodeFormat.QR_CODE, 400, 400, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // If encoding failed, the whole QR container is hidden instead of showing an empty image.
        if (bitMatrix == null) {
            qrContainer.setVisibility(View.GONE);
            return;
        }

        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        // Row-major layout: pixel (x, y) sits at y * w + x, so with w of 400 the pixel (3, 2)
        // lands at index 803, which matches the stride w passed to setPixels.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        qrIV.setImageBitmap(bitmap);
    }

    public View getView() {
        return mView;
    }

    public void init(Activity activity, View containerView) {
        rootView = (FrameLayout) containerView;
        // Inflated with attachToRoot false and then added by hand, so mView is the inflated
        // ConstraintLayout itself rather than the container.
        mView = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.tv_notification_view_full_screen_layout, rootView, false);
        rootView.addView(mView);
        updateQrView();
        // Focus and selection go to the new layout so remote-control input lands on it.
        mView.requestFocus();
        mView.setSelected(true);
    }

    public NotificationFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationFullScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
