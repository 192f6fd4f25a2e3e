/*
 * Hosts a CardboardView whose stereo renderer is this fragment, with each frame's work split
 * between GL calls and a native manager. Per frame, onNewFrame calls CardboardBeginFrame,
 * onDrawEye binds that eye's texture, calls CardboardDrawEye with the eye index and draws a
 * textured quad, and onFinishFrame calls CardboardEndFrame. onSurfaceCreated fills the vertex
 * buffers, creates the textures and links the shader program, and onSurfaceChanged sets the
 * viewport and texture filtering. onResume and onPause forward to the view, with CardboardWaitCam
 * called before the view pauses.
 */
package com.vc.gui.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.vrtoolkit.cardboard.CardboardView;
import com.google.vrtoolkit.cardboard.Eye;
import com.google.vrtoolkit.cardboard.HeadTransform;
import com.google.vrtoolkit.cardboard.Viewport;
import com.prilavel.app.App;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@SuppressLint("NewApi")
public class CardBoardFragment extends Fragment implements CardboardView.StereoRenderer {

    private final static String TAG = CardBoardFragment.class.getSimpleName();

    /**
     * With this false, log() does nothing, so none of the lifecycle or frame messages are printed.
     */
    private final static boolean PRINT_LOG = false;

    private CardboardView mCardboardView;

    private void log(String msg) {
        if (PRINT_LOG)
            android.util.Log.d(TAG, msg);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hides the status and navigation bars in sticky immersive mode so the view covers the
        // whole screen.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        log("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log("onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        log("onActivityCreated");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log("Try to init CardboardView");
        // A new view is built on each onCreateView, and the renderer is set before the view is
        // returned.
        mCardboardView = new CardboardView(getActivity());
        mCardboardView.setRenderer(this);
        mCardboardView.setDrawingCacheEnabled(false);
        log(mCardboardView.getCardboardDeviceParams().toString());

        log("Create View");

        return mCardboardView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        log("onViewCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        log("onStart");
    }

    //run on ui thread
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the view so its rendering restarts along with the fragment.
        mCardboardView.onResume();
        log("onResume");
    }

    //run on ui thread
    @Override
    public void onPause() {
        log("onPause");
        // The native CardboardWaitCam call comes before the view is paused, and both run before
        // the base class pause.
        App.getManagers().getAppLogic().getJniManager().CardboardWaitCam();
        mCardboardView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        log("onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        log("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        log("onDetach");
        super.onDetach();
    }

    //rendereing
    private final int LEFT_EYE = 0;
    private final int RIGHT_EYE = 1;
    /**
     * Texture names stay 0 until onSurfaceCreated generates them.
     */
    private final int[] mPeerTextures = new int[2];
    private final int[] mCamTextures = new int[2];

    // Attribute locations
    private final int ATTRIB_VERTEX = 0;
    private final int ATTRIB_TEXTUREPOSITON = 1;
    /**
     * Clip-space quad in triangle-strip order (top-left, top-right, bottom-left, bottom-right),
     * spanning the full width and y from -0.5 to 0.5.
     */
    private final float[] squareVertices = {-1.0f, 0.5f, 1.0f, 0.5f, -1.0f, -0.5f, 1.0f, -0.5f};

    /**
     * 8 floats of 4 bytes give a 32-byte direct buffer in native byte order, which GL can read
     * from directly.
     */
    private final FloatBuffer SquareVertices = ByteBuffer.allocateDirect(squareVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    /**
     * Left-camera quad spanning x from -0.7 to 0.0 and y from -1.0 to -0.3, in the same strip
     * order.
     */
    private final float[] camVerticesLeft = {-0.7f, -0.3f, 0.0f, -0.3f, -0.7f, -1.0f, 0.0f, -1.0f};

    /**
     * Right-camera quad spanning x from -1.0 to -0.3 and y from -1.0 to -0.3.
     */
    private final float[] camVerticesRight = {-1.0f, -0.3f, -0.3f, -0.3f, -1.0f, -1.0f, -0.3f, -1.0f};

    private final FloatBuffer CamVerticesLeft = ByteBuffer.allocateDirect(camVerticesLeft.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    private final FloatBuffer CamVerticesRight = ByteBuffer.allocateDirect(camVerticesRight.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    /**
     * Paired with SquareVertices by index, so texture row v=0 lands on the quad's top edge at y
     * 0.5.
     */
    private final float[] textureVertices = {0, 0,  // left bottom
            1, 0,  // right bottom
            0, 1,  // left top
            1, 1}; // right top

    /**
     * Sized from squareVertices, which also has 8 floats, so the 32 bytes fit textureVertices.
     */
    private final FloatBuffer TextureVertices = ByteBuffer.allocateDirect(squareVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    /**
     * GL handles that stay 0 until created, and the program is reset to 0 after a logged link
     * failure.
     */
    private int mTextureProgram = 0;
    private int mVertexShader = 0;
    private int mFragmetShader = 0;
    private int mUniformVideoFrame = 0;

    /**
     * Passes positions through with no matrix, so both eyes draw the same quad regardless of head
     * pose; onNewFrame ignores its HeadTransform.
     */
    private String mVertex = "attribute vec4 position;" +
            "attribute vec4 inputTextureCoordinate;" +
            "varying vec2 textureCoordinate;" +
            "void main()" +
            "{" +
            "gl_Position = position;" +
            "textureCoordinate = inputTextureCoordinate.xy;" +
            "}";

    /**
     * Samples the texture bound to the videoFrame sampler at the interpolated coordinate.
     */
    private String mFragment = "varying highp vec2 textureCoordinate;" +
            "uniform sampler2D videoFrame;" +
            "void main()" +
            "{" +
            "gl_FragColor = texture2D(videoFrame, textureCoordinate);" +
            "}";

    @Override
    public void onDrawEye(Eye eye) {
        log("onDrawEye");
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(mTextureProgram);

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Each eye binds its own texture before the native call for that eye; any other eye type
        // draws with whatever texture is already bound.
        switch (eye.getType()) {
            case Eye.Type.LEFT:
                // Bind the texture to this unit.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mPeerTextures[LEFT_EYE]);
                App.getManagers().getAppLogic().getJniManager().CardboardDrawEye(0);
                break;
            case Eye.Type.RIGHT:

                // Bind the texture to this unit.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mPeerTextures[RIGHT_EYE]);
                App.getManagers().getAppLogic().getJniManager().CardboardDrawEye(1);
                break;
            default:
        }
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(mUniformVideoFrame, 0);
        // Two floats per vertex, tightly packed (stride 0), read from the buffers filled in
        // onSurfaceCreated.
        GLES20.glVertexAttribPointer(ATTRIB_VERTEX, 2, GLES20.GL_FLOAT, false, 0, SquareVertices);
        GLES20.glEnableVertexAttribArray(ATTRIB_VERTEX);

        GLES20.glVertexAttribPointer(ATTRIB_TEXTUREPOSITON, 2, GLES20.GL_FLOAT, false, 0, TextureVertices);
        GLES20.glEnableVertexAttribArray(ATTRIB_TEXTUREPOSITON);
        // Four strip vertices form two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void onFinishFrame(Viewport viewport) {
        log("onFinishFrame");
        // Closes the native frame opened by CardboardBeginFrame in onNewFrame.
        App.getManagers().getAppLogic().getJniManager().CardboardEndFrame();
    }

    @Override
    public void onNewFrame(HeadTransform headTransform) {
        log("onNewFrame");
        App.getManagers().getAppLogic().getJniManager().CardboardBeginFrame();
    }

    @Override
    public void onRendererShutdown() {
        log("onRendererShutdown");
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        log("onSurfaceChanged" + width + "x" + height);
        // Sets the viewport to the full surface at its new size.
        GLES20.glViewport(0, 0, width, height);

        // All four textures get nearest filtering with no mipmaps; the GL default minification
        // filter uses mipmaps and would leave a texture without them incomplete.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mPeerTextures[LEFT_EYE]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mPeerTextures[RIGHT_EYE]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mCamTextures[LEFT_EYE]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mCamTextures[RIGHT_EYE]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
    }

    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {
        //init texture & vertex
        SquareVertices.put(squareVertices);
        ((Buffer) SquareVertices).position(0);

        TextureVertices.put(textureVertices);
        ((Buffer) TextureVertices).position(0);

        CamVerticesLeft.put(camVerticesLeft);
        ((Buffer) CamVerticesLeft).position(0);

        CamVerticesRight.put(camVerticesRight);
        ((Buffer) CamVerticesRight).position(0);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        //gen textures for eye texture
        GLES20.glGenTextures(2, mPeerTextures, 0);
        GLES20.glGenTextures(2, mCamTextures, 0);

        //load vertex shader
        mVertexShader = loadShader(GLES20.GL_VERTEX_SHADER, mVertex);

        //load fragment shader
        mFragmetShader = loadShader(GLES20.GL_FRAGMENT_SHADER, mFragment);

        //create shader program
        mTextureProgram = GLES20.glCreateProgram();

        GLES20.glAttachShader(mTextureProgram, mVertexShader);
        GLES20.glAttachShader(mTextureProgram, mFragmetShader);
        // Attribute bindings take effect only at link time, so they must come before
        // glLinkProgram.
        GLES20.glBindAttribLocation(mTextureProgram, ATTRIB_VERTEX, "position");
        GLES20.glBindAttribLocation(mTextureProgram, ATTRIB_TEXTUREPOSITON, "inputTextureCoordinate");

        GLES20.glLinkProgram(mTextureProgram);

        // Queried after glLinkProgram runs.
        mUniformVideoFrame = GLES20.glGetUniformLocation(mTextureProgram, "videoFrame");

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(mTextureProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the log length is read into the same array, and the program is deleted
        // and reset to 0 only when that length is nonzero.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            GLES20.glGetProgramiv(mTextureProgram, GLES20.GL_INFO_LOG_LENGTH, linkStatus, 0);
            if (linkStatus[0] != 0) {
                log("could not link program: " + GLES20.glGetProgramInfoLog(mTextureProgram));
                GLES20.glDeleteProgram(mTextureProgram);
                mTextureProgram = 0;
            }
        }

        // clear any pending GL error
        GLES20.glGetError();
    }

    /**
     * Compiles the source into a shader handle and returns it, or 0 when creation fails or
     * compilation fails with a nonempty info log; otherwise the handle is returned as is.
     */
    public int loadShader(int type, String shaderCode) {

        int[] compiled = new int[1];
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                GLES20.glGetShaderiv(shader, GLES20.GL_INFO_LOG_LENGTH, compiled, 0);
                if (compiled[0] != 0) {
                    GLES20.glDeleteShader(shader);
                    shader = 0;
                }
            }
        } else {
            shader = 0;
        }
        return shader;
    }
}
