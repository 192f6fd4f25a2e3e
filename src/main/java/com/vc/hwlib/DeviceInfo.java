/*
 * Collects hardware and system facts for the app: identity strings from Build, telephony and
 * Bluetooth-name lookups, CPU details read from /proc and /sys, an emulator score, and a feature
 * snapshot built once in the nested DeviceFeatures holder. The Neon check and the emulator verdict
 * are worked out on first call and kept in static fields, and DeviceFeatures reuses both. The
 * camera list is static shared state: setActualInfo and setCurrentVideoDevice fill it, and
 * getCamerasInfo reads it, so that method reports "None" until they are called. getFullInfo joins
 * several of the getters into one multi-section text report.
 */
package com.vc.hwlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vc.hwlib.audio.AudioConfig;
import com.vc.hwlib.video.VideoDevice;
import com.vc.model.VCEngine;
import com.vc.utils.PackageHelper;
import com.vc.utils.log.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.ServiceLocator;

public class DeviceInfo {
	
	public enum DeviceType { PHONE, TABLET };
	
	/**
	 * Snapshot of package-manager features read from the app context, plus the cached Neon and
	 * emulator results; only one instance is ever built, through SingletonHolder.
	 */
	public static class DeviceFeatures {
		
		public final boolean hasTelephony;
		public final boolean hasTelephonyGSM;
		public final boolean hasTelephonyCDMA;
		public final DeviceType deviceType;
		public final boolean isEmulator;
		public final boolean hasBluetooth;
		public final boolean hasMicrophone;
		public final boolean hasNeonCpu;

		private DeviceFeatures() {
			PackageManager packageManager = VCEngine.appInfo().getAppCtx().getPackageManager();
			hasTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
			hasTelephonyGSM = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM);
			hasTelephonyCDMA = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA);
			// A device counts as a phone if any one of the three telephony features is present;
			// otherwise it is treated as a tablet, with no other check.
			if (hasTelephony || hasTelephonyGSM || hasTelephonyCDMA) {
				deviceType = DeviceType.PHONE;
			} else {
				deviceType = DeviceType.TABLET;
			}
			hasNeonCpu = isNeonCPU();
			hasMicrophone = packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
			hasBluetooth = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
			isEmulator = isEmulator();
		}
		
		private static DeviceFeatures getInstance() {
			return SingletonHolder.HOLDER_INSTANCE;
		}
		
		/**
		 * The JVM initializes this holder, and so runs the constructor, only on the first access
		 * to HOLDER_INSTANCE, and exactly once even with concurrent callers.
		 */
		private static class SingletonHolder {
			public static final DeviceFeatures HOLDER_INSTANCE = new DeviceFeatures();
		}

		static DeviceFeatures getSharedInstance() {
			return DeviceFeatures.getInstance();
		}
	}
	
	public final static String DEVICE_PLATFORM = Build.BOARD;
	public final static String DEVICE_MODEL = Build.MODEL;
	public final static String DEVICE = Build.DEVICE;		

	private static final String TAG = "DeviceInfo";
	
	private final static String GO_TO_NEXT_LINE = "\n";
	
	private static ArrayList<VideoDevice> videoDevices;
	private static VideoDevice currentVideoDevice;
	
	/**
	 * -1 means not yet computed, 0 means a real device and 1 an emulator; isEmulator sets it once.
	 */
	private static int m_isEmulator = -1;
	/**
	 * Stays empty while unknown; isMinrray keeps sending its broadcasts for as long as this is
	 * empty.
	 */
	public static String ownSN = "";

	/* cached result of isNeonCPU() */
	private static Boolean hasNeonCpuFeature = null;
	
	/**
	 * Matches the names cpu0 through cpu9 exactly, so sibling entries such as cpufreq or cpuidle
	 * in the same directory are not counted.
	 */
	private static class CpuFilter implements FileFilter {
	    @Override
	    public boolean accept(File pathname) {
	        //Check if filename is "cpu", followed by a single digit number
	        if (Pattern.matches("cpu[0-9]", pathname.getName())) {
	            return true;
	        }
	        return false;
	    }      

	}

   public static int getNumCores() {
	        try {
	            //Get directory containing CPU info
	            File dir = new File("/sys/devices/system/cpu/");
	            //Filter to only list the devices we care about
	            File[] files = dir.listFiles(new CpuFilter());
	
	            // listFiles returns null if the directory can't be read; the resulting
	            // NullPointerException lands in the catch, which yields 1.
	            return files.length;
	        } catch(Exception e) {
	            //Default to return 1 core
	            return 1;
	        }
    }
	
	public static boolean IsMinrrayUT30() {
		return (Build.MANUFACTURER.equals("Minrray") && Build.MODEL.equals("UT30_31"));
	}
	
	public static boolean IsMinrrayUT600() {
		// && binds tighter than ||, so this is true for model UT600 or UT680 under the first
		// manufacturer, or for UT680 under the second.
		return (Build.MANUFACTURER.equals("Minrray") && (Build.MODEL.equals("UT600") || Build.MODEL.equals("UT680"))
		        || (Build.MANUFACTURER.equals("rockchip") && Build.MODEL.equals("UT680")));
	}
	
	public static boolean IsVHDT730P() {
		return (Build.MANUFACTURER.equals("VHD") && Build.MODEL.equals("T730P"));
	}
	
	public static boolean isPhilipsTv() {
		return (Build.MANUFACTURER.equalsIgnoreCase("Philips") && Build.MODEL.equalsIgnoreCase("TPM181HE"));
	}
	
    public static boolean isWeDoHDX2() {
        return (Build.MANUFACTURER.equalsIgnoreCase("WeDo") && Build.MODEL.equalsIgnoreCase("hdx2"));
    }

	/**
	 * Also true for T730P, so every device that IsVHDT730P accepts is accepted here too.
	 */
	public static boolean IsVideoBarPrilaVel025() {
        return (Build.MANUFACTURER.equals("VHD") && (Build.MODEL.equals("T730P")
                || Build.MODEL.equals("Videobar_PrilaVel_025")
                || Build.MODEL.equals("PrilaVel_Videobar_025")));
	}
	
	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}	
	
	public static String getDeviceModel()
	{
		return DEVICE_MODEL;
	}



	/**
	 * Tries the secure bluetooth_name setting, then the global device_name setting, then
	 * Build.MODEL. An empty string counts as missing at each step, so the result is null or empty
	 * only if Build.MODEL is.
	 */
	public static String getDeviceNameInternal(){
		String deviceName = null;
		
		Context context = VCEngine.appInfo().getAppCtx();
		
        try {
        	deviceName = Settings.Secure.getString((context.getContentResolver()),
	                "bluetooth_name");
		} catch (SecurityException e) {
			AppLogger.w(TAG, "Bluetooth name access restricted (API 31+)");
		} catch (Exception e) {
			AppLogger.e(TAG, "Error getting bluetooth name", e);
		}

		if (deviceName == null || deviceName.isEmpty()) {
			try {
				deviceName = Settings.Global.getString(context.getContentResolver(), "device_name");
			} catch (Exception e) {
				AppLogger.e(TAG, "Error getting device name", e);
			}
		}

		if (deviceName == null || deviceName.isEmpty()) {
			deviceName = android.os.Build.MODEL;
		}
		
		return deviceName;
	}
	
	public static String getAndroidId() {
    	Context context = VCEngine.appInfo().getAppCtx();
    	return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
    }
	
	/**
	 * Returns an empty string, never null, when there is no telephony service, the phone type is
	 * neither GSM nor CDMA, the line number is null, or reading it throws SecurityException.
	 */
	public static String getPhone(){
    	TelephonyManager telephonyManager = (TelephonyManager) ServiceLocator.getService(Context.TELEPHONY_SERVICE);
    	String number = "";
    	if (telephonyManager == null) {
    		return number;
    	}
    	try {
        	number = telephonyManager.getLine1Number();
        	int phoneType = telephonyManager.getPhoneType();
        	if (!(phoneType == TelephonyManager.PHONE_TYPE_GSM || phoneType == TelephonyManager.PHONE_TYPE_CDMA)) {
        		number = "";
        	}

        	if (number == null) {
        		number = "";
        	}

        	AppLogger.d(TAG, "number = " + number);
		} catch (SecurityException e) {
			number = "";
		}
    	return number;
    }
	
	
	public static boolean hasVideoDevices(){
		return videoDevices != null && videoDevices.size() > 0;
	}
	
	/**
	 * With forCurrentDevice set, returns only the current device's text, or "None" if none is set.
	 * Otherwise it appends each device followed by a blank line, so two devices give "A\n\nB\n\n",
	 * and an unset or empty list gives "None".
	 */
	public static String getCamerasInfo(boolean forCurrentDevice){
		
		String info = "";
		
		if(forCurrentDevice){
			return getDeviceInfo(currentVideoDevice);
		}
		else{
			if(videoDevices != null){
			
				for(VideoDevice device : videoDevices){
					info += getDeviceInfo(device);
					info += GO_TO_NEXT_LINE;
					info += GO_TO_NEXT_LINE;
				}
			}
		}
		
		if(info.isEmpty()){
			info = "None";
		}
			
		return info;
	}
	
	private static String getDeviceInfo(VideoDevice device){
		
		String info = "";		

		if(device != null){
			info += device.toString();
		}
		else{
			info = "None";
		}
		
		return info;
	}
	
	/**
	 * Scans /proc/cpuinfo for a Features line that holds the neon flag, and keeps the answer in
	 * hasNeonCpuFeature.
	 */
	public static boolean isNeonCPU(){
		if (hasNeonCpuFeature == null) {
			// Set to false before reading, so a missing file or a read error is cached as "no
			// Neon" and the file is never read again.
			hasNeonCpuFeature = false;
			if (new File("/proc/cpuinfo").exists()) {
				try {
					BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
					String line;
					while ((line = br.readLine()) != null) {
						// The spaces around "neon" keep longer flag names that contain it from
						// matching; a space is appended so a neon flag at the very end of the line is found too.
						if (line.contains("Features") && (line + " ").contains(" neon ")) {
							hasNeonCpuFeature = true;
							break;
						}
					}
					br.close();
				} catch (IOException e) {
					AppLogger.printStackTraceI(e);
				}
			}
		}

		return hasNeonCpuFeature;
	}
	
	/**
	 * isNeonCPU() as a word for the crash report's native version name.
	 */
	public static String isNeonCPUStr() {
		return isNeonCPU() ? "neon" : "no neon";
	}

	/**
	 * Scores emulator hints: a non-empty ro.kernel.qemu property adds 2, and each of seven Build
	 * field checks adds 1, for at most 9. A score of 5 or more marks an emulator. For example,
	 * qemu set (2) plus goldfish hardware and an sdk model (2) makes 4, which still counts as a
	 * real device.
	 */
	public static boolean isEmulator() {
		if (m_isEmulator < 0) {
			int rating = 0;
			try {
				// SystemProperties is a hidden platform class reached by reflection. Any failure,
				// including a null result, is swallowed and only costs the 2 points.
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class);
				String qemu = (String) get.invoke(c, "ro.kernel.qemu");
				if (qemu.length()>0) {
					rating += 2;
				}
				AppLogger.i(TAG, "Qemu string "+qemu+" rating "+rating);
			} catch (Exception e) {
			}
			// Needs an exact "sdk" or an sdk token joined by an underscore, so a product such as
			// "mysdkphone", which merely contains the letters, does not score.
			boolean isSdk = Build.PRODUCT.contains("sdk") && (Build.PRODUCT.equals("sdk") || Build.PRODUCT.contains("_sdk") || Build.PRODUCT.contains("sdk_"));
			if (isSdk || Build.PRODUCT.equals("vbox86p")) rating += 1;
			if (Build.MANUFACTURER.equals("unknown") || Build.MANUFACTURER.equals("Genymotion")) rating += 1;
			if (Build.BRAND.equals("generic") || Build.BRAND.contains("generic_x86")) rating += 1;
			if (Build.DEVICE.equals("generic") || Build.DEVICE.equals("generic_x86") || Build.DEVICE.equals("vbox86p")) rating += 1;
			if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk") || Build.MODEL.equals("Android SDK built for x86")) rating += 1;
			if (Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("vbox86") || Build.HARDWARE.equals("ranchu")) rating += 1;
			if (Build.FINGERPRINT.contains("generic/sdk/generic")
				|| Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86")
				|| Build.FINGERPRINT.contains("generic/google_sdk/generic")
				|| Build.FINGERPRINT.contains("generic/vbox86p/vbox86p")
				) rating += 1;

			AppLogger.i(TAG, "Product " +Build.PRODUCT
				       		+ " Manufacturer " + Build.MANUFACTURER
				       		+ " Brand " + Build.BRAND
                      		+ " Device " + Build.DEVICE
                      		+ " Model " + Build.MODEL
                      		+ " Hw " + Build.HARDWARE
                      		+ " Fingerprint "+Build.FINGERPRINT
                      		+ " rating " + rating);
			if (rating > 4) {
				m_isEmulator = 1;
				AppLogger.e(TAG, "Running on emulator");
			} else {
				m_isEmulator = 0;
			}
		}
		return m_isEmulator > 0;
	}
	
	/**
	 * Space-separated JVM os.name, os.version and os.arch, then the word Android and the release
	 * version.
	 */
	public static String getUname() {
		StringBuffer uname = new StringBuffer();
		uname.append(java.lang.System.getProperty("os.name")).append(" ");
		uname.append(java.lang.System.getProperty("os.version")).append(" ");
		uname.append(java.lang.System.getProperty("os.arch")).append(" ");
		uname.append("Android").append(" ");
		uname.append(Build.VERSION.RELEASE);
		return uname.toString();
	}
	
	public static String getAbi() {
		StringBuffer abi = new StringBuffer();
		abi.append("abi:");
		abi.append(Build.CPU_ABI).append(" ");
		abi.append("abi-2:");
		abi.append(Build.CPU_ABI2);
		return abi.toString();
	}
	
	/**
	 * System audio properties for the "Audio Capture" line of the device report.
	 */
	public static String getAudioPropertiesAsString() {
		return AudioConfig.getInstance().getPropertiesAsString();
	}

	public static String getOpenGl() {
		return "";
	}
	
	public static String readCPUinfo() {
		return readInfo("/proc/cpuinfo");
	}
	
	public static String readCPUFrequencyMax() {
		return readInfo("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
	}
	
	/**
	 * Returns the file's lines, each ended by a newline. The result is empty when the file is
	 * absent, or holds only what was read before an IOException.
	 */
	private static String readInfo(String infoId) {
		StringBuffer bufInfo = new StringBuffer();
		File info = new File(infoId);
		if (info.exists()) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(new File(infoId)));
				String line;
				while ((line = br.readLine()) != null) {
					bufInfo.append(line).append("\n");
				}
				br.close();
			} catch (IOException e) {
				AppLogger.printStackTraceI(e);
			}
		}
		return bufInfo.toString();
	}
	
	/**
	 * Each section is a header line followed by its value; the cpuinfo text already ends with a
	 * newline, so the next header still starts on its own line.
	 */
	public static String getFullInfo() {
		return "sys_conf:\n" + DeviceInfo.getUname() 
				+ "\n/proc/cpuinfo:\n" + DeviceInfo.readCPUinfo()
				+ "\nArchitecture:\n" + DeviceInfo.getAbi()
				+ "\nManufacturer:\n" + DeviceInfo.getDeviceManufacturer()
				+ "\nOEM name:\n" + DeviceInfo.getDeviceModel()
				+ "\nPlatform name:\n" + DeviceInfo.DEVICE_PLATFORM
				+ "\nDevice name:\n" + DeviceInfo.DEVICE;				
		}
	

	
	/**
	 * Keeps a shallow copy of the list, so later adds or removes by the caller don't change what
	 * getCamerasInfo reports, though the device objects themselves are shared. A null list throws.
	 */
	public static void setActualInfo(ArrayList<VideoDevice> videoDevices, VideoDevice currentVideoDevice){
		DeviceInfo.videoDevices = (ArrayList<VideoDevice>) videoDevices.clone();
		DeviceInfo.currentVideoDevice = currentVideoDevice;
	}
	
	public static void setCurrentVideoDevice(VideoDevice videoDevice){
		DeviceInfo.currentVideoDevice = videoDevice;
	}
	
    /**
     * Runs the getprop shell command and returns its first output line; the result is null when
     * there is no output or the command can't be started.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }
    
    public static boolean isMIUI() {
    	// True when the ro.miui.ui.version.name property is non-empty.
    	return ((!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))));
    }	
    
    /**
     * Besides answering, this has a side effect: on that manufacturer, while ownSN is still empty
     * and PackageHelper reports the app store installed, each call sends the serial-number and
     * notification request broadcasts again.
     */
    public static boolean isMinrray() {
    	boolean isMinrray = Build.MANUFACTURER.equals("Minrray");
    	if (isMinrray && ownSN.isEmpty() && PackageHelper.isAppStoreInstalled()) {
    		requestOwnSN();
    		requestNotification();
    	}
    	return isMinrray;
    }
    
    private static void requestOwnSN() {
    	Intent intent = new Intent();
		intent.setAction("com.prilavel.appstore.action_sn_request");
		intent.putExtra("intent_action", "com.prilavel.appstore.action_sn_request");
		VCEngine.appInfo().getAppCtx().sendBroadcast(intent);
    }
	
	private static void requestNotification() {
		Intent intent = new Intent();
		intent.setAction("com.prilavel.appstore.action_notification_request");
		intent.putExtra("intent_action", "com.prilavel.appstore.action_notification_request");
		VCEngine.appInfo().getAppCtx().sendBroadcast(intent);
	}    
	
	public static List<String> getHWCapabilities() {
		// Pattern.quote is needed because split takes a regex, in which a bare | would mean
		// alternation instead of the literal separator.
		List<String> hwCapabilities = new ArrayList<>(Arrays.asList(VCEngine.getManagers().getAppLogic().getJniManager().GetHardwareCapabilities().split(Pattern.quote("|"))));
		int last;
		// split already drops trailing empty strings, except when the whole input is empty, where
		// it yields one empty element; this removal turns that case into an empty list.
		if (hwCapabilities.size() > 0 && (last = hwCapabilities.size() - 1) >= 0 && hwCapabilities.get(last).isEmpty())
			hwCapabilities.remove(last);
		return hwCapabilities;
	}

	public static boolean isTabletDevice() {
		DeviceFeatures f = getDeviceFeatures();
		return f.deviceType == DeviceType.TABLET;
	}

	/**
	 * The first call builds the DeviceFeatures snapshot, which also triggers isNeonCPU and
	 * isEmulator; later calls return the same object.
	 */
	public static DeviceFeatures getDeviceFeatures(){
		return DeviceFeatures.getSharedInstance();
	}
}
