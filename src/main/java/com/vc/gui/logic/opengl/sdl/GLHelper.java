/*
 * Sets up an EGL display, rendering context and window surface for a native window, presents
 * frames on it, and tears it down again. State lives in three atomic holders: the native window
 * from setGlSurface, and the display and surface created by initEGL. So setGlSurface must come
 * before initEGL, which initializes the default display, picks a config, then creates the context
 * and surface and makes them current. flipBuffers swaps buffers using the held display and
 * surface. deleteGLContext destroys the current context and surface and clears both holders.
 */
package com.vc.gui.logic.opengl.sdl;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GLHelper {
    private static final String TAG = GLHelper.class.getSimpleName();
    /**
     * Null means EGL has not been initialized yet or was cleared by deleteGLContext; initEGL
     * checks this to decide whether to initialize a display.
     */
    private final AtomicReference<EGLDisplay> mEGLDisplayHolder = new AtomicReference<EGLDisplay>();
    private final AtomicReference<EGLSurface> mEGLSurfaceHolder = new AtomicReference<EGLSurface>();
    /**
     * Window object handed to eglCreateWindowSurface; while it is null, createEGLSurface logs an
     * error and initEGL returns false.
     */
    private final AtomicReference<Object> mNativeWindowHolder = new AtomicReference<Object>(null);

    public void setGlSurface(Object glSurface) {
        mNativeWindowHolder.set(glSurface);
    }

    /**
     * Creates Context, Surface
     */
    public boolean initEGL(int majorVersion, int minorVersion, int[] attribs) {
        boolean eglSurface = false;
        try {
            EGLConfig config = null;
            // Display setup and config selection run only while no display is held.
            if (mEGLDisplayHolder.get() == null) {
                EGL10 egl = (EGL10) EGLContext.getEGL();

                EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

                int[] version = new int[2];
                egl.eglInitialize(display, version);

                config = selectConfig(egl, display, majorVersion, minorVersion, attribs);

                // The display is stored only after config selection returns, so an exception
                // during initialization leaves the holder empty and the next call starts over.
                mEGLDisplayHolder.set(display);
            }

            eglSurface = createEGLSurface(config, majorVersion, minorVersion);

        } catch (Exception e) {
            Log.v(TAG, "" + e);
            for (StackTraceElement s : e.getStackTrace()) {
                Log.v(TAG, s.toString());
            }
        }
        return eglSurface;
    }

    /**
     * Scores candidate configs by how far their colour, depth and stencil sizes are from the
     * requested ones and returns the closest, or null if there is no display or no config matches.
     */
    private EGLConfig selectConfig(EGL10 egl, EGLDisplay display, int majorVersion, int minorVersion, int[] attribs) {
        if (display == null) {
            return null;
        }
        Log.v(TAG, "Starting up OpenGL ES " + majorVersion + "." + minorVersion);

        EGLConfig configs[] = new EGLConfig[128];

        int num_config[] = new int[1];
        // With a config_size of 1, EGL writes at most one matching config into configs, so
        // num_config[0] is 0 or 1.
        if (!egl.eglChooseConfig(display, attribs, configs, 1, num_config) || (num_config[0] == 0)) {
            Log.e(TAG, "No EGL config available");
            return null;
        }

        EGLConfig config = null;
        // -1 marks that no config has been scored yet, so the first config examined is always
        // taken.
        int bestdiff = -1;
        int value[] = new int[1];
        Log.v(TAG, "Got " + num_config[0] + " valid modes from egl");
        for (int i = 0; i < num_config[0]; i++) {
            /* Get a valid visual */
            int j = 0;
            int bitdiff = 0;
            // attribs is read as key/value pairs ending at EGL_NONE; a value of -1 means "don't
            // care" and is left out of the score.
            for (; attribs[j] != EGL10.EGL_NONE; j += 2) {
                if (attribs[j + 1] == -1) {
                    continue;
                }

                if ((attribs[j] == EGL10.EGL_RED_SIZE) ||
                        (attribs[j] == EGL10.EGL_GREEN_SIZE) ||
                        (attribs[j] == EGL10.EGL_BLUE_SIZE) ||
                        (attribs[j] == EGL10.EGL_ALPHA_SIZE) ||
                        (attribs[j] == EGL10.EGL_DEPTH_SIZE) ||
                        (attribs[j] == EGL10.EGL_STENCIL_SIZE)) {
                    egl.eglGetConfigAttrib(display, configs[i], attribs[j], value);
                    // Example: requesting red 8 and depth 16 from a config with red 8 and depth 24
                    // gives bitdiff 0 + 8 = 8.
                    bitdiff += value[0] - attribs[j + 1];
                }
            }

            if ((bitdiff < bestdiff) || (bestdiff == -1)) {
                config = configs[i];
                bestdiff = bitdiff;
            }

            // A zero difference is an exact match, so later candidates are not examined.
            if (bitdiff == 0) {
                break;
            }
        }
        Log.v(TAG, "Selected mode with a total bit difference of " + bestdiff);
        return config;
    }

    private boolean createEGLSurface(EGLConfig config, int majorVersion, int minorVersion) {
        boolean success = false;
        Object nativeWindow = mNativeWindowHolder.get();
        EGLDisplay display = mEGLDisplayHolder.get();
        // All three inputs are required; any null one means no context or surface is created.
        if (display != null && config != null && nativeWindow != null) {
            EGL10 egl = (EGL10) EGLContext.getEGL();

            EGLContext glContext = createEGLContext(display, config, majorVersion, minorVersion);
            if (glContext == null || glContext == EGL10.EGL_NO_CONTEXT) {
                Log.e(TAG, "Couldn't create context. context = " + glContext);
            } else {
                EGLSurface surface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
                if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
                    Log.e(TAG, "Couldn't create surface");
                    // The context created just above is destroyed so a failed surface leaves
                    // nothing behind.
                    egl.eglDestroyContext(display, glContext);
                } else {
                    // eglMakeCurrent is called only when this context is not already current on
                    // the calling thread.
                    if (egl.eglGetCurrentContext() != glContext) {
                        if (!egl.eglMakeCurrent(display, surface, surface, glContext)) {
                            Log.e(TAG, "Failed making EGL Context current");
                            egl.eglDestroySurface(display, surface);
                            egl.eglDestroyContext(display, glContext);
                        } else {
                            mEGLSurfaceHolder.set(surface);
                            success = true;
                        }
                    } else {
                        mEGLSurfaceHolder.set(surface);
                        success = true;
                    }
                }
            }
        } else {
            Log.e(TAG, "Surface creation failed, display = " + display + ", config = " + config + ", window = " + nativeWindow);
        }


        return success;
    }

    private EGLContext createEGLContext(EGLDisplay display, EGLConfig config, int majorVersion, int minorVersion) {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        // Key of the EGL attribute that sets the client API version; only majorVersion is passed
        // with it.
        int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int contextAttrs[] = new int[]
                {
                        EGL_CONTEXT_CLIENT_VERSION, majorVersion,
                        EGL10.EGL_NONE
                };
        // EGL_NO_CONTEXT as the share argument means the new context shares no objects with
        // another context.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttrs);
    }

    public void deleteGLContext() {
        EGLDisplay display = mEGLDisplayHolder.get();
        EGL10 egl = (EGL10) EGLContext.getEGL();
        // Destroys whatever context is current on the calling thread, not a stored one, so this
        // must run on the thread that called initEGL.
        EGLContext context = egl.eglGetCurrentContext();
        EGLSurface surface = mEGLSurfaceHolder.get();

        if (display != null && context != EGL10.EGL_NO_CONTEXT) {
            // The context is unbound from the thread first, so destroying it takes effect right
            // away.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroyContext(display, context);

            if (surface != EGL10.EGL_NO_SURFACE) {
                egl.eglDestroySurface(display, surface);
            }
        }

        // Both holders are cleared even when nothing was destroyed, so the next initEGL
        // initializes a display again.
        mEGLDisplayHolder.set(null);
        mEGLSurfaceHolder.set(null);
    }

    public void flipBuffers() {
        EGLDisplay display = mEGLDisplayHolder.get();
        EGLSurface surface = mEGLSurfaceHolder.get();
        if (display == null) {
            Log.e(TAG, "Prohibited to flip buffers. EGLDisplay == null");
        } else if (surface == null) {
            Log.e(TAG, "Prohibited to flip buffers. EGLSurface == null");
        } else {
            try {
                EGL10 egl = (EGL10) EGLContext.getEGL();
                // Native and GL rendering are waited on before the swap, so the frame presented is
                // complete.
                egl.eglWaitNative(EGL10.EGL_CORE_NATIVE_ENGINE, null);
                egl.eglWaitGL();
                egl.eglSwapBuffers(display, surface);
            } catch (Exception e) {
                Log.v(TAG, "flipEGL(): " + e);
                for (StackTraceElement s : e.getStackTrace()) {
                    Log.v(TAG, s.toString());
                }
            }
        }
    }


}
