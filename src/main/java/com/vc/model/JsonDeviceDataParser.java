package com.vc.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.vc.hwlib.DevicePreset;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.log.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a DevicePreset for the running device from the layered "devices.json" asset, keyed first
 * by manufacturer, then board, then model.
 */
public class JsonDeviceDataParser {
    
    private static final String TAG = "VCEngine";
    
    // support 3 levels for json type:
    private static final int MAX_LEVEL_NUM = 2;
    
    /**
     * These fields hold shared static state, reset by fillPresetData on each call.
     */
    private static JSONObject mainJsonObj = null;
    private static String parseJobInfo = "";
    private static String hwPlatform = "";
    private static String manufacturer = "";
    private static String model = "";
    private static String[] deviceInfo = null;

    // comment key
    private static final String JSON_OBJECT_COMMENT = "__comment";
    // preset keys
    private static final String PRESET_DEC = "dec";
    private static final String PRESET_ENC = "enc";
    private static final String PRESET_HWENCSTEPS = "hwencsteps";
    private static final String PRESET_DECSURFACE = "decsurface";
    private static final String PRESET_CUSTOM_RATE = "custom-rate";
    private static final String PRESET_KBPS_IN = "kbps-in";
    private static final String PRESET_KBPS_OUT = "kbps-out";
    private static final String PRESET_USE_REMAP_KEY = "use-remap-key";
    private static final String PRESET_DONT_USE_LIBUVC = "dont-use-libuvc";
    private static final String PRESET_ECHO_OFFSET = "echo-offset";
    private static final String PRESET_EXCLUDE_MJPEG = "exclude-mjpeg";
    private static final String PRESET_MAX_WINDOW_GEOMETRY_JSON = "max-window-geometry";
    private static final String PRESET_FORCED_TV_MODE = "use-tv-mode";
    private static final String PRESET_BUILTIN_NOISE_SUPPRESSION = "builtin-noise-suppression";
    private static final String PRESET_AUTO_RECEIVE_CALL = "auto-receive-call";
    private static final String PRESET_FORCE_CAMERA_ANGLE = "force-camera-angle";
    private static final String PRESET_USE_TEMP_HANDSET = "use-temp-handset";
    private static final String PRESET_SET_MIRRORED = "set-mirrored";
    private static final String PRESET_DEC_FORMAT = "decformat";
    private static final String PRESET_NN_DISABLED = "nn-disabled";
    private static final String PRESET_OBOE_API = "oboe-api";
    private static final String PRESET_CHECK_BAD_ECHO_JSON = "check-bad-echo";
    private static final String PRESET_IGNORE_PROXIMITY_ = "ignore-proximity";
    private static final String PRESET_SENDER_LEVEL = "force-sender-level";
    private static final String PRESET_FORCE_GROUP_H264 = "force-group-h264";
    // video codec types
    private static final String H264_VIDEOCODEC_JSON_OBJECT = "h264";
    private static final String VP8_VIDEOCODEC_JSON_OBJECT = "vp8";
    // possible video codec parameter values
    private static final String VCODEC_STATE_DEFAULT = "default";
    private static final String VCODEC_STATE_WHITE = "white";
    private static final String VCODEC_STATE_BLACK = "black";

    private static final String IGNORELIST_JSON_ARRAY = "ignorelist";

    private static final String PRESET_FORCE_AEC_JSON = "force-aec";
    private static final String PRESET_RENDER_PAUSE = "render-thread-pause";
    private static final String PRESET_RENDER_PERFORMANCE = "render-performance";
    private static final String PRESET_RENDER_FPS = "render-fps";

    // common values
    private static final String DEFAULT_PRESET = "*";
    private static final String DEFAULT_VALUE = "default";
    private static final String ON_VALUE = "on";
    private static final String OFF_VALUE = "off";
    private static final String UNKNOWN_PRESET = "unknown preset ";


    /**
     * get loaded android device model and manufacturer info
     */
    private static void getDeviceInfo(){
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        hwPlatform = Build.BOARD;
        // pack all
        deviceInfo = null;
        // The order manufacturer, board, model fixes which JSON level each value is matched on in
        // parseLevel.
        deviceInfo = new String[] {manufacturer.toLowerCase(), hwPlatform.toLowerCase(), model.toLowerCase()};
    }


    /**
     * Creates custom Preset class and fills it with apriori memorized parameters set of supported devices
     * from custom "devices.json" file
     * @param context - current activity / app context to open file from assets (like "Context.this")
     * @return - DevicePreset class file with memorized parameter values
     */
    public static DevicePreset fillPresetData(Context context){
        InputStream ins = null;

        try {
            AssetManager manager = context.getAssets();
            ins = manager.open("devices.json");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Static state is reset on every call, so each call rebuilds presets from scratch starting
        // from DevicePreset defaults.
        mainJsonObj = null;
        parseJobInfo = "";

        getDeviceInfo();

        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = 0;
        try {
            while ((length = ins.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String data = "";
        // The bytes are decoded with the platform default charset.
        data = result.toString();
        DevicePreset presets = new DevicePreset();

        try {
            // If the file is not valid JSON, nothing is applied and the returned presets keep
            // their DevicePreset defaults.
            mainJsonObj = new JSONObject(data);
            parseLevel(presets, 0 , mainJsonObj, deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return presets;
    }

    /**
     * Json parser function searches up to 3 levels of the Json file.
     * On every level it first applies the "*" object - its params are defaults for any device.
     * Then it looks up the key for the current level according to device info:
     * "manufacturer" on the first level, "hardware platform" on the second and "model name" on the third.
     * @param data - collected custom Preset preferences data class
     * @param level - looped recursion object level (maximum 2-ie "model" level)
     * @param obj - parsed collected JSON data - usually starts with device brand level
     * @param considerList - current set of collected system device_manufacturer/hardware/model info
     */
    private static void parseLevel(DevicePreset data, int level, JSONObject obj, String[] considerList){
        // Levels run 0 to 2, matching the three entries of considerList, so considerList[level]
        // below never goes past the array.
        if(level > MAX_LEVEL_NUM) return; // stop after the last level

        JSONObject curObj = null;
        JSONObject tempObj = null;
        // The "*" object is applied before the device-specific key on the same level, so any value
        // set under the specific key overrides the wildcard default. For example,
        // {"*":{"kbps-in":"512"},"acme":{"kbps-in":"1024"}} leaves KBPS_IN at 1024 on a device
        // whose lowercased manufacturer is "acme", and at 512 on any other.
        if (obj.has(DEFAULT_PRESET)){
            try {
                curObj = obj.getJSONObject(DEFAULT_PRESET);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (curObj != null) {
                setPreset(data, curObj);
                // Recursing into "*" keeps matching the next level against the real device info,
                // so a wildcard manufacturer can still hold board-specific or model-specific
                // entries. Everything reached through "*" is applied before the matching
                // manufacturer branch, which therefore has the last word.
                parseLevel(data,level+1, curObj, considerList);
            }
        }
        // Matching is exact and case-sensitive against lowercased Build values, so JSON keys must
        // be written in lower case. Index 0 is the manufacturer, 1 the board and 2 the model.
        String curCh = considerList[level];
        if (obj.has(curCh)){
            try{
                // A key whose value is not an object is logged and skipped, and the level is still
                // left intact.
                tempObj = obj.getJSONObject(curCh);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (tempObj != null) {
                setPreset(data, tempObj);
                parseLevel(data, level + 1, tempObj, considerList);
            }
        }
    }


    /**
     * repeat every Json object in collection from parsed memoria Json data file
     * using every set of parameter values from collected memoria Json data file pointed for current device profile
     * @param data - collected custom Preset preferences data class
     * @param jsonObj - parsed collected JSON data - usually some device brand-level container that contains pointed device/model
     *                level specification key+value-jobs
     */
    private static void setPreset(DevicePreset data, JSONObject jsonObj){
        String key = "";
        // Keys are applied in the iteration order of the object. Each key is independent, so order
        // only matters if the same field is reached twice in one object, for example "dec" inside
        // both "h264" and "vp8", which target different fields.
        Iterator<String> keys = jsonObj.keys();
        while(keys.hasNext()) {
            key = keys.next();
            switch (key) {
                case JSON_OBJECT_COMMENT:
                    break; // it is a comment row or other info, just skip it
                default:
                    setPresetByName(data, key, jsonObj, "");
                    break;
            }
        }
    }

    /**
     * Essential parsing cycle - sets 1 jSon parameter key found in collected memoria Json data file
     * for all data presets pointed by device manufacturer-model specifications
     * @param data - collected custom Preset preferences data class
     * @param key - parsed collected Json data "parameter name" key
     * @param jsonObj - parsed collected Json data "parameter value"
     * @param videocodec - internal string for current video codec - (keyword pattern "h264" or "vp8")
     */
    private static void setPresetByName(DevicePreset data, String key, JSONObject jsonObj, String videocodec){
        try {
            // Each key is wrapped on its own, so a malformed value is logged and the remaining
            // keys are still applied.
            switch (key) {
                // key presets
                case PRESET_DEC:
                    // "dec", "enc", "decsurface" and "decformat" only take effect inside an "h264"
                    // or "vp8" block. At top level videocodec is "", so these keys are silently
                    // ignored and not even logged as unknown.
                    if (videocodec.equalsIgnoreCase(H264_VIDEOCODEC_JSON_OBJECT)) {
                        data.H264_DEC = GetCodecState(jsonObj, PRESET_DEC, data.H264_DEC);
                    }else if (videocodec.equalsIgnoreCase(VP8_VIDEOCODEC_JSON_OBJECT)) {
                        data.VP8_DEC = GetCodecState(jsonObj, PRESET_DEC, data.VP8_DEC);
                    }
                    break;
                case PRESET_ENC:
                    if (videocodec.equalsIgnoreCase(H264_VIDEOCODEC_JSON_OBJECT)) {
                        data.H264_ENC = GetCodecState(jsonObj, PRESET_ENC, data.H264_ENC);
                    }else if (videocodec.equalsIgnoreCase(VP8_VIDEOCODEC_JSON_OBJECT)) {
                        data.VP8_ENC = GetCodecState(jsonObj, PRESET_ENC, data.VP8_ENC);
                    }
                    break;
                case PRESET_HWENCSTEPS:
                    // This is not codec-specific, so it applies the same way at top level or
                    // inside a codec block.
                    data.HW_ENC_STEP = GetIntValue(jsonObj, PRESET_HWENCSTEPS, data.HW_ENC_STEP);
                    break;
                case PRESET_DECSURFACE:
                    if (videocodec.equalsIgnoreCase(H264_VIDEOCODEC_JSON_OBJECT)) {
                        data.H264_DEC_SURFACE = GetBooleanValue(jsonObj, PRESET_DECSURFACE, data.H264_DEC_SURFACE);
                    } else if (videocodec.equalsIgnoreCase(VP8_VIDEOCODEC_JSON_OBJECT)) {
                        data.VP8_DEC_SURFACE = GetBooleanValue(jsonObj, PRESET_DECSURFACE, data.VP8_DEC_SURFACE);
                    }
                    break;
                case PRESET_CUSTOM_RATE:
                    data.CUSTOM_RATE = GetBooleanValue(jsonObj, PRESET_CUSTOM_RATE, data.CUSTOM_RATE);
                    break;
                case PRESET_KBPS_IN:
                    data.KBPS_IN = GetIntValue(jsonObj, PRESET_KBPS_IN, data.KBPS_IN);
                    break;
                case PRESET_KBPS_OUT:
                    data.KBPS_OUT = GetIntValue(jsonObj, PRESET_KBPS_OUT, data.KBPS_OUT);
                    break;
                case PRESET_USE_REMAP_KEY:
                    data.USE_REMAP_KEY = GetBooleanValue(jsonObj, PRESET_USE_REMAP_KEY, data.USE_REMAP_KEY);
                    break;
                case PRESET_DONT_USE_LIBUVC:
                    data.DONT_USE_LIBUVC = GetBooleanValue(jsonObj, PRESET_DONT_USE_LIBUVC, data.DONT_USE_LIBUVC);
                    break;
                case PRESET_ECHO_OFFSET:
                    data.ECHO_OFFSET = GetIntValue(jsonObj, PRESET_ECHO_OFFSET, data.ECHO_OFFSET);
                    break;
                case PRESET_EXCLUDE_MJPEG:
                    data.EXCLUDE_MJPEG = GetBooleanValue(jsonObj, PRESET_EXCLUDE_MJPEG, data.EXCLUDE_MJPEG);
                    break;
                case PRESET_MAX_WINDOW_GEOMETRY_JSON:
                    data.MAX_WINDOW_GEOMETRY = GetBooleanValue(jsonObj, PRESET_MAX_WINDOW_GEOMETRY_JSON, data.MAX_WINDOW_GEOMETRY);
                    break;
                case PRESET_FORCED_TV_MODE:
                    data.USE_TV_MODE = GetBooleanValue(jsonObj, PRESET_FORCED_TV_MODE, data.USE_TV_MODE);
                    break;
                case PRESET_BUILTIN_NOISE_SUPPRESSION:
                    data.BUILTIN_NOISE_SUPPRESSION = GetBooleanValue(jsonObj, PRESET_BUILTIN_NOISE_SUPPRESSION, data.BUILTIN_NOISE_SUPPRESSION);
                    break;
                case PRESET_AUTO_RECEIVE_CALL:
                    data.AUTO_RECEIVE_CALL = GetBooleanValue(jsonObj, PRESET_AUTO_RECEIVE_CALL, data.AUTO_RECEIVE_CALL);
                    break;
                case PRESET_FORCE_CAMERA_ANGLE:
                    data.FORCE_CAMERA_ANGLE = GetIntValue(jsonObj, PRESET_FORCE_CAMERA_ANGLE, data.FORCE_CAMERA_ANGLE);
                    break;
                case PRESET_USE_TEMP_HANDSET:
                    data.USE_TEMP_HANDSET = GetBooleanValue(jsonObj, PRESET_USE_TEMP_HANDSET, data.USE_TEMP_HANDSET);
                    break;
                case PRESET_SET_MIRRORED:
                    data.SET_MIRRORED = GetBooleanValue(jsonObj, PRESET_SET_MIRRORED, data.SET_MIRRORED);
                    break;
                case PRESET_DEC_FORMAT:
                    if (videocodec.equalsIgnoreCase(H264_VIDEOCODEC_JSON_OBJECT)){
                        data.H264_DEC_FMT = GetIntValue(jsonObj, PRESET_DEC_FORMAT, data.H264_DEC_FMT);
                    } else if (videocodec.equalsIgnoreCase(VP8_VIDEOCODEC_JSON_OBJECT)) {
                        data.VP8_DEC_FMT = GetIntValue(jsonObj, PRESET_DEC_FORMAT, data.VP8_DEC_FMT);
                    }
                    break;
                case PRESET_NN_DISABLED:
                    data.NN_DISABLED = GetBooleanValue(jsonObj, PRESET_NN_DISABLED, data.NN_DISABLED);
                    break;
                case PRESET_OBOE_API:
                    data.OBOE_API = GetIntValue(jsonObj, PRESET_OBOE_API, data.OBOE_API);
                    break;
                case PRESET_CHECK_BAD_ECHO_JSON:
                    data.CHECK_BAD_ECHO = GetBooleanValue(jsonObj, PRESET_CHECK_BAD_ECHO_JSON, data.CHECK_BAD_ECHO);
                    break;
                case PRESET_IGNORE_PROXIMITY_:
                    data.IGNORE_PROXIMITY = GetBooleanValue(jsonObj, PRESET_IGNORE_PROXIMITY_, data.IGNORE_PROXIMITY);
                    break;
                case PRESET_FORCE_GROUP_H264:
                    data.FORCE_GROUP_H264 = GetBooleanValue(jsonObj, PRESET_FORCE_GROUP_H264, data.FORCE_GROUP_H264);
                    break;
                case PRESET_SENDER_LEVEL:
                    data.SENDER_LEVEL = GetIntValue(jsonObj, PRESET_SENDER_LEVEL, data.SENDER_LEVEL);
                    break;
                case IGNORELIST_JSON_ARRAY:
                    // A non-array value throws here and is logged by the outer catch, which leaves
                    // IGNORE_LIST unchanged.
                    JSONArray array = jsonObj.getJSONArray(IGNORELIST_JSON_ARRAY);
                    String[] curent_list = null;
                    // An empty array clears the list to null rather than to an empty array.
                    if (array.length() != 0) {
                        curent_list = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            curent_list[i] = array.getString(i);
                        }
                    }
                    // The list is replaced, not merged, so a deeper level's ignorelist fully
                    // overrides one from "*" or from a higher level.
                    data.IGNORE_LIST = curent_list;
                    break;
                // force AEC on setting
                case PRESET_FORCE_AEC_JSON:
                    data.FORCE_AEC = GetBooleanValue(jsonObj, PRESET_FORCE_AEC_JSON, data.FORCE_AEC);
                    break;
                // RENDER Thread preferences
                case PRESET_RENDER_PAUSE:
                    data.RENDER_PAUSE = GetBooleanValue(jsonObj, PRESET_RENDER_PAUSE, data.RENDER_PAUSE);
                    break;
                case PRESET_RENDER_PERFORMANCE:
                    // The current enum's ordinal serves as the fallback, so "default" or a bad
                    // number keeps the present setting. The JSON value is read as the enum's
                    // integer form.
                    int perVal = GetIntValue(jsonObj, PRESET_RENDER_PERFORMANCE, data.RENDER_PERFORMANCE.ordinal());
                    // convert to enum
                    data.RENDER_PERFORMANCE = JniMethodConvention.RenderPerformance.FromInt(perVal);
                    break;
                case PRESET_RENDER_FPS:
                    data.RENDER_FPS = GetIntValue(jsonObj, PRESET_RENDER_FPS, data.RENDER_FPS);
                    break;
                // additional parameters blocks
                case VP8_VIDEOCODEC_JSON_OBJECT:
                    JSONObject passObj = jsonObj.getJSONObject(VP8_VIDEOCODEC_JSON_OBJECT);
                    String subkey = "";
                    Iterator<String> keys = passObj.keys();
                    while (keys.hasNext()) {
                        subkey = keys.next();
                        // Each nested call catches its own errors, so one bad sub-key does not
                        // stop the rest of the block.
                        setPresetByName(data, subkey, passObj, VP8_VIDEOCODEC_JSON_OBJECT);
                    }
                    break;
                case H264_VIDEOCODEC_JSON_OBJECT:
                    JSONObject objVal = jsonObj.getJSONObject(H264_VIDEOCODEC_JSON_OBJECT);
                    key = "";
                    Iterator<String> keysIter = objVal.keys();
                    while (keysIter.hasNext()) {
                        key = keysIter.next();
                        setPresetByName(data, key, objVal, H264_VIDEOCODEC_JSON_OBJECT);
                    }
                    break;
                default:
                    // Unrecognised keys are only logged at debug level, so a misspelled key in the
                    // file has no effect and raises no error.
                    AppLogger.d(TAG, UNKNOWN_PRESET + key);
                    break;
            }

        } catch (Exception e) {
            AppLogger.e(TAG, e.getMessage());
            AppLogger.printStackTraceI(e);
        }
    }

    /**
     * gets single boolean value from "on", "off" String values in Json
     * @param jsonObj - current Json object from all Json jobs
     * @param key - parameter value-key in current jSon object
     * @param defaultValue - default value if jason does not has confirmation string
     * @return - boolean pointed as string in json - or equal to default
     */
    private static boolean GetBooleanValue(JSONObject jsonObj, String key, boolean defaultValue){
        // The return value is the value already held by the caller, so each level only changes
        // what it explicitly names.
        boolean retVal = defaultValue;
        try {
            // getString also converts JSON numbers and booleans to text, but only the exact
            // lowercase strings "on" and "off" change the result. A JSON true, "ON" or "default"
            // all keep defaultValue.
            String value = jsonObj.getString(key);
            if (value != null){
                if (value.equals(ON_VALUE)) retVal = true;
                else if (value.equals(OFF_VALUE)) retVal = false;
            }
            // otherwise the default value is kept
        } catch (JSONException e) {
            AppLogger.e(TAG, e.getMessage());
            AppLogger.printStackTraceI(e);
        }
        return retVal;
    }

    /**
     * get single Video codec parameter "dec"/"enc" from String value in Json
     * @param jsonObj - current Json object from all Json jobs
     * @param key - parameter value-key in current jSon object
     * @param defaultValue - default value if jason does not has confirmation string
     * @return - current key "dec"/"enc" value cast to Int according to Video codec values:
     *           - default value for "default" or any other string,
     *           - 3  "white"
     *           - 1 "black"
     */
    private static int GetCodecState(JSONObject jsonObj, String key, int defaultValue){
        // The return value is the value already held by the caller, so each level only changes
        // what it explicitly names.
        int retVal = defaultValue;
        try {
            // The comparison is case-sensitive. Only "white" gives 3 and only "black" gives 1.
            // Anything else, including "default", returns defaultValue, so a value set on an
            // earlier level is kept.
            String value = jsonObj.getString(key);
            if (value != null){
                if (value.equals(VCODEC_STATE_WHITE)){
                    retVal = 3;
                }else if (value.equals(VCODEC_STATE_BLACK)){
                    retVal = 1;
                }// in any other value - like "default" - keep default value
            }
        } catch (JSONException e) {
            AppLogger.e(TAG, e.getMessage());
            AppLogger.printStackTraceI(e);
        }
        return retVal;
    }

    /**
     * Get int var from current parsed Json object
     * @param jsonObj - current Json object from all Json jobs
     * @param key - parameter value-key in current jSon object
     * @param defaultValue - default value if jason does not has confirmation string
     * @return - parsed int value or the default value
     */
    private static int GetIntValue(JSONObject jsonObj, String key, int defaultValue){
        int retVal = defaultValue;
        try {
            // A JSON number such as 512 is returned as "512" by getString, so both quoted and
            // unquoted numbers are accepted.
            String value = jsonObj.getString(key);
            // The literal "default" keeps the value inherited from earlier levels or from
            // DevicePreset, which lets a deeper level decline to override without restating the
            // number.
            if (value != null && !value.equals(DEFAULT_VALUE)){
                // Non-integer text such as "12.5" or "fast", or a value beyond int range, throws
                // NumberFormatException. The second catch logs it and keeps defaultValue.
                retVal = Integer.valueOf(value);
            }
            // otherwise the default value is kept
        } catch (JSONException e) {
            AppLogger.e(TAG, e.getMessage());
            AppLogger.printStackTraceI(e);
        } catch (Exception e){
            AppLogger.e(TAG, e.getMessage());
            AppLogger.printStackTraceI(e);
        }
        return retVal;
    }

}
