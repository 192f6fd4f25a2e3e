/*
 * Routes numeric commands to a Handler created when this class is initialized, and exposes static
 * wrappers that pass surface lifecycle calls to the SDLJniHelper singleton. sendMessage puts the
 * command code in arg1 and the payload in obj. handleMessage maps the code back to an SDLCommand
 * and runs the matching camera, flash, audio, hang-up or resource-loading action on the handler's
 * thread. Codes with no case, including unknown ones, go to onUnhandledMessage with the raw code.
 */
package com.vc.gui.logic.opengl.sdl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.vc.app.App;
import com.vc.data.enums.ImageResource;
import com.vc.data.enums.TextResource;
import com.vc.data.SurfaceParams;
import com.vc.gui.logic.ImageLoadHelper;
import com.vc.gui.logic.TextLoadHelper;
import com.vc.interfaces.IAudioManager;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.interfaces.ICameraManager;
import com.vc.interfaces.IVideoManager;
import com.vc.jnilib.convention.JniMethodConvention;

import java.util.concurrent.atomic.AtomicReference;

public class SDLHelper {

	private static final String TAG = SDLHelper.class.getSimpleName();

	private static final boolean PRINT_LOG = false;
	private static final boolean RUN_SDL_COMMANDS_IN_UI_THREAD = true;

	/**
	 * Base for user-level command codes, so that for example SDL_UPDATE is 0x8000 + 3 = 32771.
	 */
	private static final int COMMAND_USER = 0x8000;

	private static final AtomicReference<Thread> mSDLThread = new AtomicReference<Thread>(null);

	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes SDLHelper.
	 * Every command therefore runs on that thread, and that thread needs a Looper.
	 */
	private static final SDLCommandHandler sCommandHandler = new SDLCommandHandler();

	private SDLHelper() {
	}
	
	private static class SingletonHolder {
		public static final SDLHelper HOLDER_INSTANCE = new SDLHelper();
	}

	public static SDLHelper getInstance() {
		return SingletonHolder.HOLDER_INSTANCE;
	}

	public enum SDLCommand {
		
		COMMAND_CHANGE_TITLE(1),
		COMMAND_UNUSED(2),
		COMMAND_TEXTEDIT_HIDE(3),
		SDL_UPDATE(COMMAND_USER + 3),
		SDL_LOAD_RESOURCES(COMMAND_USER + 5),
		CMD_CAMERA_SWITCH(COMMAND_USER + 7),
		CMD_CAMERA_FLASH_ON(COMMAND_USER + 8),
		CMD_CONFERENCE_HANGUP(COMMAND_USER + 9),
		CMD_CAMERA_FLASH_OFF(COMMAND_USER + 10),
		CMD_OPEN_CHAT(COMMAND_USER + 11),
		CMD_CAMERA_SWITCH_PAUSE(COMMAND_USER + 12),
		SWITCH_TO_NEXT_AUDIO(COMMAND_USER + 13);
		
		private int value;
		
		private SDLCommand(int value) {
			this.value = value;
		}
		
		/**
		 * Linear search over all constants. Any code that matches none returns COMMAND_UNUSED,
		 * which has no case in handleMessage and so reaches the default branch.
		 */
		public static SDLCommand getType(int value) {
			for (SDLCommand sdlCommand : SDLCommand.values()) {
				if(sdlCommand.toInt() == value){
					return sdlCommand;
				}
			}

			return COMMAND_UNUSED;
		}
		
		public int toInt(){
			return value;
		}
	}

	/** Handles the commands posted through sendMessage */
	private static class SDLCommandHandler extends Handler {
		private static final String TAG = SDLCommandHandler.class.getSimpleName();
		private final ImageLoadHelper mImageLoadHelper;
		private final TextLoadHelper mTextLoadHelper;
		
		public SDLCommandHandler() {
			super();

			mImageLoadHelper = new ImageLoadHelper();
			mTextLoadHelper = new TextLoadHelper();
		}

		public SDLCommandHandler(Looper looper) {
			super(looper);

			mImageLoadHelper = new ImageLoadHelper();
			mTextLoadHelper = new TextLoadHelper();
		}

		/**
		 * An int payload is autoboxed to Integer for obj. The return value is
		 * Handler.sendMessage's result, which is false if the message could not be queued.
		 */
		protected boolean sendCommand(int command, Object data) {
			final Message message = obtainMessage();

			message.arg1 = command;
			message.obj = data;

			return sendMessage(message);
		}

		@Override
		public void handleMessage(Message msg) {

			// COMMAND_CHANGE_TITLE, COMMAND_TEXTEDIT_HIDE and SDL_UPDATE have no case here, so
			// like unknown codes they fall through to default.
			switch (SDLCommand.getType(msg.arg1)) {
				
				case SDL_LOAD_RESOURCES:
					// Text resources are pushed to native code before image resources.
					mTextLoadHelper.loadResToJni(TextResource.values());
					mImageLoadHelper.loadResToJni(ImageResource.values());

				break;
				
				case CMD_CONFERENCE_HANGUP:
					getJniManager().HangupStack(true);
				break;
				
				case CMD_CAMERA_SWITCH:
					switchCamera();
					
				break;
					
				case CMD_CAMERA_FLASH_ON:
					switchCameraFlash(true);
					
				break;
				
				case CMD_CAMERA_FLASH_OFF:
					switchCameraFlash(false);
					
				break;
				
				case CMD_OPEN_CHAT:
					
				break;
				
				case CMD_CAMERA_SWITCH_PAUSE:
					switchCameraEnable();
					
				break;
				
				case SWITCH_TO_NEXT_AUDIO:
					switchAudio();
					
				break;
				
				default:
					// The boolean result is ignored, so a subclass that handles a command cannot
					// change what happens here.
					if (onUnhandledMessage(msg.arg1, msg.obj)) {
					}
			}
		}

		/* Hook for commands not handled in handleMessage. */
		protected boolean onUnhandledMessage(int command, Object param) {
			return false;
		}
		
		private JniMethodConvention getJniManager() {
			return App.getManagers().getAppLogic().getJniManager();
		}
		
		private ICameraManager getCameraManager() {
			return getVideo().getCameraManager();
		}
		
		private IVideoManager getVideo() {
			return App.getManagers().getHardware().getVideo();
		}
		
		private PrilavelAudioManager getAudio() {
			return App.getManagers().getHardware().getAudio();
		}
		
		/**
		 * In the foreground it stops the camera if enabled, or otherwise calls onBackForeground.
		 * In every case, 250 ms later it flips the stored camera-enabled flag, reading the flag
		 * again when the delayed task runs.
		 */
		private void switchCameraEnable(){
			if(App.isAppForeground()){
				if(getVideo().isCameraEnabled()){
					getCameraManager().commandStopCamera();
				}else {
					getCameraManager().onBackForeground();
				}
			}
			
			App.getHandler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					getVideo().setCameraState(!getVideo().isCameraEnabled(), true);
				}
			}, 250);
		}
		
		private void switchAudio(){
			getAudio().switchAudio();
		}
		
		private void switchCameraFlash(boolean enableFlash){
			getCameraManager().commandSetFlashlightMode(enableFlash);
		}
		
		private void switchCamera() {
			getVideo().switchCamera();
		}
	}

	public static void SDLResume() {
		SDLJniHelper.getInstance().SDLResume();
	}

	public static void SDLPause() {
		SDLJniHelper.getInstance().SDLPause();
	}

	public static void clearGlSurface() {
		SDLJniHelper.getInstance().clearGlSurface();
	}

	public static void setSurfaceParams(SurfaceParams surfaceParams) {
		SDLJniHelper.getInstance().setSurfaceParams(surfaceParams);
	}

	public static void setGlSurface(SurfaceView glSurface) {
		SDLJniHelper.getInstance().setGlSurface(glSurface);
	}

	public static void surfaceDestroyed() {
		SDLJniHelper.getInstance().surfaceDestroyed();
	}

	/** Posts a command to the command handler */
	public static boolean sendMessage(SDLCommand command, int param) {
		// Overloads differ only in how the command is given; the enum form uses its toInt code,
		// and an int param is boxed into the message's obj.
		return sCommandHandler.sendCommand(command.toInt(), param);
	}

	/** Posts a command to the command handler */
	public static boolean sendMessage(SDLCommand command, Object param) {
		return sCommandHandler.sendCommand(command.toInt(), param);
	}

	/** Posts a command to the command handler */
	public static boolean sendMessage(int command, int param) {
		return sCommandHandler.sendCommand(command, param);
	}

	/** Posts a command to the command handler */
	public static boolean sendMessage(int command, Object param) {
		return sCommandHandler.sendCommand(command, param);
	}
}
