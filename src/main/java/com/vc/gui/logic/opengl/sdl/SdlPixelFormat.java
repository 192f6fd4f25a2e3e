/*
 * Translates Android PixelFormat constants into the integer pixel-format codes used by the SDL
 * rendering layer. Any format without its own case maps to the RGB565 code.
 */
package com.vc.gui.logic.opengl.sdl;

import android.graphics.PixelFormat;

public class SdlPixelFormat {
	
	public static final int SDL_PIXELFORMAT_RGB332 = 336660481;
	public static final int SDL_PIXELFORMAT_RGB565 = 353701890;
	public static final int SDL_PIXELFORMAT_RGB888 = 370546692;
	public static final int SDL_PIXELFORMAT_RGBA4444 = 356651010;
	public static final int SDL_PIXELFORMAT_RGBA5551 = 356782082;
	public static final int SDL_PIXELFORMAT_RGBA8888 = 373694468;
	public static final int SDL_PIXELFORMAT_RGBX8888 = 371595268;
	
	public static final String TAG = SdlPixelFormat.class.getSimpleName();
	
	public static final boolean PRINT_LOG = false;
	
	/**
	 * Each of the seven listed Android formats maps to its SDL code, so PixelFormat.RGBA_8888
	 * gives SDL_PIXELFORMAT_RGBA8888. Any other value, such as an opaque or translucent format id,
	 * falls back to SDL_PIXELFORMAT_RGB565.
	 */
	public static int getSdlPixelFormat(int pixelFormat) {
		
		int sdlPixelFormat;
		
		switch(pixelFormat){
			
			case PixelFormat.RGBA_4444:
				sdlPixelFormat = SDL_PIXELFORMAT_RGBA4444;
			
			break;
			
			case PixelFormat.RGBA_5551:
				sdlPixelFormat = SDL_PIXELFORMAT_RGBA5551;
			
			break;
			
			case PixelFormat.RGBA_8888:
				sdlPixelFormat = SDL_PIXELFORMAT_RGBA8888;
				
			break;
			
			case PixelFormat.RGBX_8888:
				sdlPixelFormat = SDL_PIXELFORMAT_RGBX8888;
			
			break;
			
			case PixelFormat.RGB_332:
				sdlPixelFormat = SDL_PIXELFORMAT_RGB332;
			
			break;
			
			case PixelFormat.RGB_565:
				sdlPixelFormat = SDL_PIXELFORMAT_RGB565;
			
			break;
			
			case PixelFormat.RGB_888:
				sdlPixelFormat = SDL_PIXELFORMAT_RGB888;
				
			break;
			
			default:
				sdlPixelFormat = SDL_PIXELFORMAT_RGB565;
			break;
		}
		
		return sdlPixelFormat;
	}
}
