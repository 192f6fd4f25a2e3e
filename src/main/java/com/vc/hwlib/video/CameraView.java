/*
 * A GLSurfaceView that acts as its own OpenGL ES 2.0 renderer and draws the current VideoTexture
 * only when SetFrameReady requests a frame. Other threads hand in a new texture through
 * SetSurfaceTexture, and ask for a still through TakeImage. Both calls only set fields under the
 * view's monitor. The GL thread picks up these fields in onDrawFrame: it releases the old texture,
 * swaps in the new one, renders, and reads the pixels for the listener. Show and Hide pair
 * resuming and pausing the GL thread with visibility changes, and the EGL context is kept across
 * pauses.
 */
package com.vc.hwlib.video;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraView extends GLSurfaceView implements GLSurfaceView.Renderer {
	private static final String LOG_TAG = "CameraView";

	/**
	 * Size from the last onSurfaceChanged, kept so that a texture swapped in later gets the right
	 * size. It is 0 before the first surface change.
	 */
	private int m_Width = 0;
	private int m_Height = 0;
	
	private VideoTexture m_VideoTexture;
	/**
	 * Written from any thread under the monitor and consumed only on the GL thread in onDrawFrame.
	 */
	private VideoTexture m_PendingVideoTexture;

	private VideoTextureFactory m_Factory;

	/**
	 * Set by TakeImage and cleared after a rendered frame. While no texture exists, the request
	 * stays pending.
	 */
	private boolean m_TakeImage = false;

	private TakeImageListener m_TakeImageListener;
	
	public CameraView(Context context) {
		super(context);
		Init();
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	
	private void Init()
	{
		m_Factory = new VideoTextureFactory();
		
		setEGLContextClientVersion(2);
		setRenderer(this);
		
		// In this mode nothing is drawn until requestRender is called, which happens through
		// SetFrameReady.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		
		setPreserveEGLContextOnPause(true);
	}
	
	public VideoTextureFactory GetFactory()
	{
		return m_Factory;
	}
	
	public void SetSurfaceTexture(VideoTexture texture)
	{
		synchronized (this) 
		{
			m_PendingVideoTexture = texture;
		}
	}

	public void SetFrameReady()
	{
		requestRender();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		m_Factory.SetSharedContext();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		m_Width = width;
		m_Height = height;
		
		if (m_VideoTexture != null)
			m_VideoTexture.SetViewSize(width, height);
		
		GLES20.glViewport(0, 0, width, height);
	}

	public void onDrawFrame(GL10 gl) {

		synchronized (this) 
		{
			// swap in the texture set since the last frame
			if (m_PendingVideoTexture != null)
			{				
				if (m_VideoTexture != null)
				{	
					m_VideoTexture.release();
					m_VideoTexture = null;
				}
				
				m_VideoTexture = m_PendingVideoTexture;
				// The size known at swap time is passed on. A later onSurfaceChanged updates the
				// texture that is already in use.
				m_VideoTexture.SetViewSize(m_Width, m_Height);
				
				m_PendingVideoTexture = null;
			}
			
			// Returning here skips the clear and leaves any TakeImage request pending until a
			// texture arrives.
			if (m_VideoTexture == null)
				return;

			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

			m_VideoTexture.Render();
			
			if (m_TakeImage)
			{
				TakeImageInternal();
			}
		}
	}

	public boolean IsVisible()
	{
		return isShown();
	}
	
	public void Show() 
	{
		onResume();
		 
		setVisibility(View.VISIBLE);
	}

	public void Hide() 
	{
		onPause();
		
		setVisibility(View.GONE);
	}
	
	public void TakeImage()
	{
		synchronized (this) 
		{
			m_TakeImage = true;
		}
	}
	
	public void SetTakeImageListener(TakeImageListener listener)
	{
		synchronized (this) 
		{
			m_TakeImageListener = listener;
		}
	}
	
	private void TakeImageInternal()
	{
		if (m_VideoTexture == null || m_TakeImageListener == null)
			return;
		
		// A null read leaves the listener uncalled but still clears the request, so the capture is
		// not retried.
		byte[] data = m_VideoTexture.ReadData();
		
		if (data != null)
			m_TakeImageListener.OnImageCaptured(data, m_VideoTexture.GetWidth(), m_VideoTexture.GetHeight(), (m_VideoTexture instanceof VideoTextureYUV) || m_VideoTexture.IsOES());
		
		m_TakeImage = false;
	}
	
	
	public interface TakeImageListener
	{
		void OnImageCaptured(byte[] data, int width, int height, boolean flip);
	}
}
