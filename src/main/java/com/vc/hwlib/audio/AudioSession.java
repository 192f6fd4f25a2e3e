/*
 * Describes one audio stream: its direction, device descriptor, Oboe API choice and stream type.
 * Mute and run state are not stored here; they are read from and written to the native AudioEngine
 * by direction, so every session of the same direction sees the same values. The createInput and
 * createOutput factories return direction-specific subclasses. On construction, these set the
 * descriptor's echo-cancellation flag from the device's input or output type.
 */
package com.vc.hwlib.audio;

import engine.AudioEngine;

import com.vc.data.AudioDeviceConstants;
import com.vc.data.enums.Oboe;

class AudioSession
{
    protected final AudioDeviceDescriptor m_device;

    private Oboe.Api m_oboeApi = Oboe.Api.Unspecified;
    /**
     * Stays Integer.MIN_VALUE until a stream is given through the four-argument constructor or
     * setStream.
     */
    private int m_stream = Integer.MIN_VALUE;
    private final Oboe.Direction m_direction;


    /**
     * Builds a session on a new, empty descriptor with no API preference; no echo-cancellation
     * flag is computed here.
     */
    AudioSession(Oboe.Direction direction)
    {
        m_direction = direction;
        m_device = new AudioDeviceDescriptor();
    }

    AudioSession(Oboe.Direction direction, AudioDeviceDescriptor device, Oboe.Api oboeApi, int stream)
    {
        m_device = device;
        m_direction = direction;
        m_oboeApi = oboeApi;
        m_stream = stream;
    }

    public static AudioSession createInput(AudioDeviceDescriptor device, Oboe.Api oboeApi, int stream)
    {
        return new AudioSessionInput(device, oboeApi, stream);
    }

    public static AudioSession createOutput(AudioDeviceDescriptor device, Oboe.Api oboeApi, int stream)
    {
        return new AudioSessionOutput(device, oboeApi, stream);
    }

    public AudioDeviceDescriptor device()
    {
        return m_device;
    }

    public final Oboe.Direction getDirection()
    {
        return m_direction;
    }

    public final boolean getMute()
    {
        return AudioEngine.getInstance().GetAudioMute(m_direction);
    }

    public final Oboe.Api getOboeApi()
    {
        return m_oboeApi;
    }

    public AudioDeviceDescriptor.DevParams getParams()
    {
        return m_device.getParams();
    }

    public final Oboe.State getRunState()
    {
        return AudioEngine.getInstance().GetAudioState(m_direction);
    }

    public final int getStream()
    {
        return m_stream;
    }

    public final boolean isOk()
    {
        // True when the descriptor is an input or output device. This differs from isUsable, which
        // asks the device parameters instead.
        return m_device.isInput() || m_device.isOutput();
    }

    public final boolean isPlayer()
    {
        return m_direction == Oboe.Direction.Output;
    }

    public final boolean isUsable()
    {
        return getParams().isOk();
    }

    /**
     * Does nothing in the base class; the input and output subclasses override it to compute the
     * echo-cancellation flag.
     */
    public void updateDevParams() {}

    public final void setMute(boolean mute)
    {
        AudioEngine.getInstance().SetAudioMute(m_direction, mute);
    }

    public final void setStream(int stream)
    {
        m_stream = stream;
    }

    @Override
    public String toString()
    {
        return "Stream: " + m_stream + " " + m_device.toString();
    }

    private static class AudioSessionInput extends AudioSession
    {
        AudioSessionInput(AudioDeviceDescriptor device, Oboe.Api oboeApi, int stream)
        {
            super(Oboe.Direction.Input, device, oboeApi, stream);
            // Runs after the base constructor has stored the descriptor, so m_device is already
            // set when the flag is computed.
            updateDevParams();
        }

        @Override
        public AudioDeviceDescriptor.DevParams getParams()
        {
            return m_device.getParams();
        }

        @Override
        public void updateDevParams()
        {
            // Computed once at construction; if the descriptor's input type changes later, the
            // flag changes only when this is called again.
            m_device.getParams().echoCancelRequired =
                    AudioDeviceConstants.isEchoCancelRequiredOnInput(m_device.getTypeIn().toInt());
        }
    }

    private static class AudioSessionOutput extends AudioSession
    {
        AudioSessionOutput(AudioDeviceDescriptor device, Oboe.Api oboeApi, int stream)
        {
            super(Oboe.Direction.Output, device, oboeApi, stream);
            updateDevParams();
        }

        @Override
        public AudioDeviceDescriptor.DevParams getParams()
        {
            return m_device.getParams();
        }

        @Override
        public void updateDevParams()
        {
            // Same rule as the input side, but based on the output type and the output
            // echo-cancellation check.
            m_device.getParams().echoCancelRequired =
                    AudioDeviceConstants.isEchoCancelRequiredOnOutput(m_device.getTypeOut().toInt());
        }
    }
}
