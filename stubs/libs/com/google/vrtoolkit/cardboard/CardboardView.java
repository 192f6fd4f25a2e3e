package com.google.vrtoolkit.cardboard;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the Cardboard SDK's CardboardView (com.google.vrtoolkit.cardboard is not served; VR
 * rendering is a plain stand-in): a GL surface split in two halves, each frame drawn once per eye
 * into its half, without lens distortion or head tracking.
 */
public class CardboardView extends GLSurfaceView {
    private final CardboardDeviceParams deviceParams = new CardboardDeviceParams();

    public CardboardView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }

    public CardboardDeviceParams getCardboardDeviceParams() {
        return deviceParams;
    }

    public void setRenderer(final StereoRenderer renderer) {
        super.setRenderer(new Renderer() {
            private final Viewport viewport = new Viewport();

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                renderer.onSurfaceCreated(config);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                viewport.width = width;
                viewport.height = height;
                renderer.onSurfaceChanged(width / 2, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                renderer.onNewFrame(new HeadTransform());
                int half = viewport.width / 2;
                GLES20.glViewport(0, 0, half, viewport.height);
                renderer.onDrawEye(new Eye(Eye.Type.LEFT));
                GLES20.glViewport(half, 0, half, viewport.height);
                renderer.onDrawEye(new Eye(Eye.Type.RIGHT));
                renderer.onFinishFrame(viewport);
            }
        });
    }

    public interface StereoRenderer {
        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(Eye eye);

        void onFinishFrame(Viewport viewport);

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated(EGLConfig config);

        /**
         * This stub's renderer wrapper never calls onRendererShutdown, unlike the Cardboard SDK,
         * which calls it when the view's renderer shuts down.
         */
        void onRendererShutdown();
    }
}
