/*
 * Keeps an in-memory copy of call, audio, video-codec and bandwidth settings so other code can
 * read them without going back to stored preferences. Each setting sits in its own atomic field,
 * so a single read or write from any thread sees the latest value, but several fields are never
 * changed together as one step. update(pm) refreshes every field: it copies most values from
 * PreferencesManager, derives the default bandwidth pair from the device preset or the native
 * manager, and posts EventSetNetworkRange when custom bandwidth is on. The plain setters change
 * only the in-memory value, and the next update(pm) overwrites them with whatever pm returns.
 */
package com.vc.data.preference;

import com.vc.data.enums.AllowedVideoRecordingType;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.enums.Oboe;
import com.vc.data.enums.PreferredCoderType;
import com.vc.events.system.EventSetNetworkRange;
import com.vc.hwlib.DevicePreset;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.model.NetworkStateHandler;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.JniManagerProvider;
import org.greenrobot.eventbus.EventBus;

public class PreferenceHolder implements IPreferenceHolder {

	/**
	 * Because each flag is separate, a reader running while update is in progress may see some
	 * fields already refreshed and others still old.
	 */
	private final AtomicBoolean 	mBlockUnknownSourceCallHolder 	= new AtomicBoolean();
	private final AtomicBoolean 	mBlockUnknownSourceMsgHolder 	= new AtomicBoolean();
	private final AtomicBoolean 	mUseCameraSetDisplayOrientation = new AtomicBoolean();
	private final AtomicBoolean								mSaveReceivedAudio				= new AtomicBoolean();
	private final AtomicBoolean								mSaveMicrophoneAudio			= new AtomicBoolean();
	private final AtomicInteger							m_echoCancellerMode 			= new AtomicInteger();
	/**
	 * Null until update or setOboeAPI stores a value.
	 */
	private final AtomicReference<Oboe.Api> m_OboeApi								= new AtomicReference<>();

	/**
	 * Says whether the user-chosen input and output rates apply; update fills those rates from
	 * pm's current bandwidth values.
	 */
	private final AtomicBoolean	 							mCustomBandwith					= new AtomicBoolean();
	private final AtomicInteger							mCustomBandwidthInput			= new AtomicInteger();
	private final AtomicInteger							mCustomBandwidthOutput			= new AtomicInteger();	
	/**
	 * The default pair is never copied from pm; update takes it from the device preset or from the
	 * native manager.
	 */
	private final AtomicInteger 						mDefaultBandwidthInput			= new AtomicInteger();
	private final AtomicInteger 						mDefaultBandwidthOutput			= new AtomicInteger();

	/**
	 * Null until update or setUUID stores a value.
	 */
	private final AtomicReference<String>          			mUUID                    	= new AtomicReference<>();

	/**
	 * BY_REQUEST and the H264 codec types below are only starting values; update replaces them
	 * with pm's values.
	 */
	private final AtomicReference<AllowedVideoRecordingType> mAllowVideoRecording =  new AtomicReference<>(AllowedVideoRecordingType.BY_REQUEST) ;
	/**
	 * Filled only by update from pm.getDirectConnectionState(); no getter or setter in this class
	 * touches it.
	 */
	private final AtomicBoolean						mSuppressDirectConnection	    = new AtomicBoolean(false);
	private final AtomicReference<PreferredCoderType>	mPreferredEncoderType 			= new AtomicReference<>(PreferredCoderType.H264);
	private final AtomicReference<PreferredCoderType>	mPreferredDecoderType 			= new AtomicReference<>(PreferredCoderType.H264);
	private final AtomicBoolean 							mIgnoreProximitySensor 			= new AtomicBoolean();
	private final AtomicReference<String> 						mUseCardBoard					= new AtomicReference("");
	private final AtomicReference<String>				  		mAntibandingParam				= new AtomicReference<>();
	private final AtomicBoolean							mUseHardwareEncoded_VP8 		= new AtomicBoolean(false);
	private final AtomicBoolean							mUseHardwareEncoded_H264 		= new AtomicBoolean(false);
	private final AtomicBoolean							mUseHardwareDecoded_VP8 		= new AtomicBoolean(false);
	private final AtomicBoolean							mUseHardwareDecoded_H264 		= new AtomicBoolean(false);
	private final AtomicBoolean							mIgnoreNetworkStates 			= new AtomicBoolean(false);
	/**
	 * Backs the preferred call type; it stays null until set, and getPreferredCallType turns null
	 * into the audio default.
	 */
	private final AtomicReference<String> 						mAllowShowVideo 				= new AtomicReference<>();
	private final AtomicReference<String> 						mAllowPtzControl 				= new AtomicReference<>();



	@Override
	public String getAllowPtzControl() {
		return  mAllowPtzControl.get();
	}



	@Override
	public AllowedVideoRecordingType getAllowVideoRecordingType(){
		return mAllowVideoRecording.get();
	}



	@Override
	public String		getAntibandingParam(){
		return mAntibandingParam.get();
	}



	@Override
	public int 		getCustomBandwithInput(){
		return mCustomBandwidthInput.get();
	}



	@Override
	public int 		getCustomBandwithOutput(){
		return mCustomBandwidthOutput.get();
	}



	@Override
	public int 		getDefaultBandwidthInput(){
		return mDefaultBandwidthInput.get();
	}



	@Override
	public int 		getDefaultBandwidthOutput(){
		return mDefaultBandwidthOutput.get();
	}



	@Override
	public int		getEchoCancellationMode(){
		return 				m_echoCancellerMode.get();
	}



	@Override
	public Oboe.Api 	getOboeAPI(){
		return 				m_OboeApi.get();
	}



	@Override
	public String getPreferredCallType( ){
		// Logs the value before defaulting, so the first call's log line can show null even though
		// AUDIO is returned.
		AppLogger.i("PrefHolder", "GetCallType "+ mAllowShowVideo.get());
		// When nothing is stored, the first read writes CallTypePolicy.AUDIO as a string through
		// the setter, so later reads return the same value until something else is set.
		if( mAllowShowVideo.get() == null ) {setPreferredCallType(CallTypePolicy.AUDIO.toString());}
		return mAllowShowVideo.get();
	}



	/**
	 * Получает значение какой декодер выбрал пользователь в настройках
	 *
	 * @return - выбранный  тип кодека для декодирования
	 */
	@Override
	public PreferredCoderType getPreferredDecoderType() {
		return mPreferredDecoderType.get();
	}

	/**
	 * Получает значение какой кодер выбрал пользователь в настройках
	 *
	 * @return - выбранный  тип кодека для кодирования
	 */
	@Override
	public PreferredCoderType getPreferredEncoderType() {
		return this.mPreferredEncoderType.get();
	}



	@Override
	public String getUUID(){
		return mUUID.get();
	}

	@Override
	public boolean isBlockUnknownSourceCall() {
		return mBlockUnknownSourceCallHolder.get();
	}

	@Override
	public boolean isBlockUnknownSourceMsg() {
		return mBlockUnknownSourceMsgHolder.get();
	}

	@Override
	public boolean isCustomBandwidth(){
		return mCustomBandwith.get();
	}



	@Override
	public boolean isIgnoreNetworkStates(){
		return mIgnoreNetworkStates.get();
	}



	@Override
	public boolean isIgnoreProximitySensor() {
		return mIgnoreProximitySensor.get();
	}



	@Override
	public boolean isSaveMicrophoneAudio(){
		return mSaveMicrophoneAudio.get();
	}



	@Override
	public boolean isSaveReceivedAudio(){
		return mSaveReceivedAudio.get();
	}



	@Override
	public boolean isUseCameraSetDisplayOrientation() {
		return this.mUseCameraSetDisplayOrientation.get();
	}



	@Override
	public String isUseCardBoard() { return mUseCardBoard.get();}



	@Override
	public boolean isUseHardwareDecoded_H264() {
		return mUseHardwareDecoded_H264.get();
	}



	@Override
	public boolean isUseHardwareDecoded_VP8() {
		return mUseHardwareDecoded_VP8.get();
	}



	@Override
	public boolean isUseHardwareEncoded_H264() {
		return mUseHardwareEncoded_H264.get();
	}



	@Override
	public boolean isUseHardwareEncoded_VP8() {
		return mUseHardwareEncoded_VP8.get();
	}


	@Override
	public void setAllowPtzControl(String allowcall){ mAllowPtzControl.set(allowcall); }


	@Override
	public void setAllowVideoRecordingType(AllowedVideoRecordingType apolicy){
		mAllowVideoRecording.set(apolicy);
	}


	@Override
	public void setAntibandingParam(String param){
		mAntibandingParam.set(param);
	}


	@Override
	public void setBlockUnknownSourceCall(boolean enabled) {
		mBlockUnknownSourceCallHolder.set(enabled);
	}


	@Override
	public void setBlockUnknownSourceMsg(boolean enabled) {
		mBlockUnknownSourceMsgHolder.set(enabled);
	}


	@Override
	public void setCustomBandwidth(boolean customBandwidth){
		mCustomBandwith.set(customBandwidth);
	}


	@Override
	public void setCustomBandwithInput(int input){
		// Sets only the stored rate; unlike update with custom bandwidth on, this posts no
		// EventSetNetworkRange.
		mCustomBandwidthInput.set(input);

	}


	@Override
	public void setCustomBandwithOutput(int input){
		mCustomBandwidthOutput.set(input);

	}


	@Override
	public void setDefaultBandwidthInput(int input){
		// This default pair is overwritten on every update, from the preset or from the native
		// manager.
		mDefaultBandwidthInput.set(input);

	}


	@Override
	public void setDefaultBandwidthOutput(int input){
		mDefaultBandwidthOutput.set(input);

	}


	@Override
	public void setEchoCancellationMode(int mode){
		m_echoCancellerMode.set(mode);
	}


	@Override
	public void setHardwareEncoded_H264(boolean enabled){
		mUseHardwareEncoded_H264.set(enabled);

	}


	@Override
	public void setHardwareEncoded_VP8(boolean enabled){
		mUseHardwareEncoded_VP8.set(enabled);

	}


	@Override
	public void setIgnoreNetworkStates(boolean ignore){
		mIgnoreNetworkStates.set(ignore);
	}


	@Override
	public void setIgnoreProximitySensor(boolean ignore) { mIgnoreProximitySensor.set(ignore); }


	@Override
	public void setOboeAPI(Oboe.Api api){
		m_OboeApi.set(api);
	}


	@Override
	public void setPreferedDecoderType(PreferredCoderType type){
		// Changes only this holder; PreferencesManager keeps its own value, which the next update
		// copies back over this one.
		mPreferredDecoderType.set(type);
	}



	@Override
	public void setPreferedEncoderType(PreferredCoderType type){
		mPreferredEncoderType.set(type);
	}



	@Override
	public void setPreferredCallType(String callType ){
		AppLogger.i("PrefHolder", "SetCallType "+ callType);
		mAllowShowVideo.set(callType);
	}



	@Override
	public void setSaveMicrophoneAudio(boolean enabled){
		mSaveMicrophoneAudio.set(enabled);
	}



	@Override
	public void setSaveReceivedAudio(boolean enabled){
		mSaveReceivedAudio.set(enabled);
	}



	@Override
	public void setUUID(String uuid){
		mUUID.set(uuid);
	}



	@Override
	public void setUseCameraSetDisplayOrientation(boolean v){
		mUseCameraSetDisplayOrientation.set(v);
	}



	@Override
	public void setUseCardBoard(String cardBoard) {
		mUseCardBoard.set(cardBoard);
	}



	@Override
	public void setUseHardwareDecoded_H264(boolean enabled){
		mUseHardwareDecoded_H264.set(enabled);

	}



	@Override
	public void setUseHardwareDecoded_VP8(boolean enabled){
		mUseHardwareDecoded_VP8.set(enabled);
	}



	/**
	 * Gathers pm's values, stores them, then derives the default bandwidth and announces the
	 * custom range if one is in use.
	 */
	@Override
	public void update(PreferencesManager pm) {
		// Every pm getter in this block runs before any field changes, so a getter that throws
		// leaves the holder untouched. isIgnoreNetworkStates is the one exception, because it is
		// read later while the fields are being stored.
		boolean 							abs 					= pm.isBlockUnknownSourceCall();
		boolean 							absg 					= pm.isBlockUnknownSourceMsg();
		boolean								usecso 					= pm.isUseCameraSetDisplayOrientation();
		boolean								saveReceivedAudio		= pm.isSaveReceivedAudio();
		boolean								saveMicrophoneAudio		= pm.isSaveMicrophoneAudio();
		AllowedVideoRecordingType 			allowVideoType 			= pm.getAllowVideoRecordingPolicyEnumVal();
		boolean 							direct 					= pm.getDirectConnectionState();
		int									cancellerMode			= pm.getEchoCancellerMode();
		Oboe.Api 							api						= pm.getOboeApi();
		// pm's current bandwidth becomes the custom input and output rates whether or not custom
		// bandwidth is switched on.
		int									inputKBPS				= pm.getCurrentInputBandwidth();
		int									outputKBPS				= pm.getCurrentOutputBandwidth();
		boolean 							customBW 				= pm.isUseCustomBandwidth();
		String 								uuid 					= pm.getUUID();
		PreferredCoderType 					preferedEncoderType 	= pm.getPreferredEncodedEnumValue();
		PreferredCoderType 					preferedDecoderType 	= pm.getPreferredDecoderEnumValue();
		boolean								proximitySensor 		= pm.isIgnoreProximitySensor();
		String  							antibandingParam 		= pm.getAntibandingParam();
		boolean								encodeVP8Enabled 		= pm.isUseHardwareEncoded_VP8();
		boolean								encodeH264Enabled 		= pm.isUseHardwareEncoded_H264();
		boolean								decodeVP8Enabled 		= pm.isUseHardwareDecoded_VP8();
        boolean								decodeH264Enabled 		= pm.isUseHardwareDecoded_H264();
		String								allowConfigCall			= pm.getPreferredCallType();
		String 								allowPtzControl			= pm.getAllowPtzControl();


		// The storing order inside this block does not matter by itself. The event check at the
		// end reads mCustomBandwith, so this block must run before that check.
		mCustomBandwidthInput.set( inputKBPS );
		mCustomBandwidthOutput.set(outputKBPS);
		m_echoCancellerMode.set(cancellerMode);
		m_OboeApi.set(api);

		mBlockUnknownSourceCallHolder.set(abs);
		mBlockUnknownSourceMsgHolder.set(absg);
		mUseCameraSetDisplayOrientation.set(usecso);
		mSaveReceivedAudio.set(saveReceivedAudio);
		mSaveMicrophoneAudio.set(saveMicrophoneAudio);
		mAllowVideoRecording.set(allowVideoType);
		mSuppressDirectConnection.set(direct);
		mCustomBandwith.set(customBW);
		mUUID.set(uuid);
		mPreferredEncoderType.set(preferedEncoderType);
		mPreferredDecoderType.set(preferedDecoderType);
		mIgnoreProximitySensor.set(proximitySensor);
		mAntibandingParam.set(antibandingParam);
		mUseHardwareEncoded_VP8.set(encodeVP8Enabled);
		mUseHardwareEncoded_H264.set(encodeH264Enabled);
		mUseHardwareDecoded_VP8.set(decodeVP8Enabled);
		mUseHardwareDecoded_H264.set(decodeH264Enabled);
		mIgnoreNetworkStates.set(pm.isIgnoreNetworkStates());
		mAllowShowVideo.set(allowConfigCall);
		mAllowPtzControl.set(allowPtzControl);


		//
		// bandwidth, device-wise
		//
		DevicePreset	dpreset = VCEngine.getDevPreset();
		// Presets with CUSTOM_RATE supply their own input and output kbps. Otherwise the native
		// manager's pair for the WIFI network type is used, whatever network is actually active.
		if ( dpreset.CUSTOM_RATE ){
			mDefaultBandwidthInput.set(dpreset.KBPS_IN);
			mDefaultBandwidthOutput.set(dpreset.KBPS_OUT);
		}
		else {
			// Index 0 becomes the default input and index 1 the default output, so the returned
			// array needs at least two entries.
			int[] BW = JniManagerProvider.getJniManager().GetBandwidthPair(NetworkStateHandler.AvailableNetworkType.WIFI.toInt());
			mDefaultBandwidthInput.set(BW[0]);
			mDefaultBandwidthOutput.set(BW[1]);
		}

		// A range is announced only when custom bandwidth is on; when it is off, no event is
		// posted from here. For example, a custom input of 512 and output of 256 post
		// EventSetNetworkRange(true, 256, 512), with output passed before input.
		if( mCustomBandwith.get() ) {
			int upBw = getCustomBandwithOutput();
			int downBw = getCustomBandwithInput();
			EventBus.getDefault().post(new EventSetNetworkRange(mCustomBandwith.get(), upBw, downBw));
		}
	}
}
