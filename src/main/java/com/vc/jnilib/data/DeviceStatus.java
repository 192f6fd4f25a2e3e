/*
 * Captures a peer's media capabilities, its pause, absence and filter flags, and far-end camera
 * control state. The HasAudio and HasVideo queries derive availability from the send-capability
 * and state flags. Two private setters convert native integer codes into the camera control enums.
 */
package com.vc.jnilib.data;

import com.vc.hwlib.video.CameraControl;
import com.vc.hwlib.video.FECCState;

public class DeviceStatus
{
    public String PeerId;
    public boolean CanSndVideo;
    public boolean CanSndAudio;
    public boolean CanRcvVideo;
    public boolean CanRcvAudio;
    public boolean AudioPaused;
    public boolean AudioNone;
    public boolean VideoPaused;
    public boolean VideoNone;
    public boolean FilterAudio;
    public boolean FilterVideo;
    public boolean AudioFilteredManually;
    public boolean VideoFilteredManually;

    public FECCState CameraControlState;
    public CameraControl LastFECCRequestResult;

    /**
     * Sets every flag from the arguments except the two manual-filter flags, which start false;
     * camera control starts at NOT_SUPPORTED, with REQUEST_ACCESS as the last result.
     */
    public DeviceStatus(String peerId, boolean canSndVideo, boolean canSndAudio, boolean canRcvVideo, boolean canRcvAudio, boolean audioPaused, boolean audioNone, boolean videoPaused, boolean videoNone, boolean filterAudio, boolean filterVideo) {
        this.PeerId = peerId;
        this.CanSndVideo = canSndVideo;
        this.CanSndAudio = canSndAudio;
        this.CanRcvVideo = canRcvVideo;
        this.CanRcvAudio = canRcvAudio;
        this.AudioPaused = audioPaused;
        this.AudioNone = audioNone;
        this.VideoPaused = videoPaused;
        this.VideoNone = videoNone;
        this.FilterAudio = filterAudio;
        this.FilterVideo = filterVideo;
        this.AudioFilteredManually = false;
        this.VideoFilteredManually = false;
        this.CameraControlState = FECCState.NOT_SUPPORTED;
        this.LastFECCRequestResult = CameraControl.REQUEST_ACCESS;
    }

    /**
     * Uses the same defaults with every flag false and PeerId left null.
     */
    public DeviceStatus()
    {
        this.CanSndVideo = false;
        this.CanSndAudio = false;
        this.CanRcvVideo = false;
        this.CanRcvAudio = false;
        this.AudioPaused = false;
        this.AudioNone = false;
        this.VideoPaused = false;
        this.VideoNone = false;
        this.FilterAudio = false;
        this.FilterVideo = false;
        this.CameraControlState = FECCState.NOT_SUPPORTED;
        this.LastFECCRequestResult = CameraControl.REQUEST_ACCESS;
        this.AudioFilteredManually = false;
        this.VideoFilteredManually = false;

    }

    /**
     * Replaces the state with the enum decoded by FECCState.FromInt from the native code.
     */
    private void SetCameraControlState(int state)
    {
        CameraControlState = FECCState.FromInt(state);
    }

    private void SetFECCRequestResult(int result) {

        LastFECCRequestResult = CameraControl.FromInt(result);
    }

    public boolean HasAudio() {
        return !HasNoAudio();
    }

    public boolean HasNoAudio() {
        // Audio counts as missing when it cannot be sent or is marked none. AudioPaused is not
        // consulted, so paused audio still makes HasAudio true.
        return !CanSndAudio || AudioNone;
    }

    /**
     * Video counts as missing when it cannot be sent, is paused or is marked none, so any one of
     * these makes HasVideo false.
     */
    public boolean HasNoVideo() { return !CanSndVideo || VideoPaused || VideoNone; }

    public boolean HasVideo() {
        return !HasNoVideo();
    }

    @Override
    public String toString() {
        // Lists the peer id and eight capability and state flags; the filter flags and camera
        // control fields are not printed.
        return  "PeerId: " + PeerId +
                ", can send video: " + (CanSndVideo ? "true" :"false") +
                ", can send audio: " + (CanSndAudio ? "true" :"false") +
                ", can receive video: " +  (CanRcvVideo ? "true" :"false") +
                ", can receive audio: " + (CanRcvAudio ? "true" :"false") +
                ", audio paused: " + (AudioPaused ? "true" :"false") +
                ", audio none: " + (AudioNone ? "true" :"false") +
                ", video paused: " + (VideoPaused ? "true" : "false") +
                ", video none: " + (VideoNone ? "true" :"false");
    }
}
