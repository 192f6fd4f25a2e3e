/*
 * Wraps one audio session for a single direction and drives the native AudioEngine for it: create
 * initialises the engine device from the session's device descriptor, start and stop run it, and
 * destroy tears it down. Run state and mute are read from the engine through the session, not
 * cached here. An optional platform AudioRouting object, stored by setRoutingObject, lets create
 * steer the stream to the descriptor's system device and lets callers read which device is
 * actually routed. setSession can swap in another session, whose device and stream the next create
 * then uses.
 */
package com.vc.hwlib.audio;

import engine.AudioEngine;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;

import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDeviceType;
import com.vc.data.enums.Oboe;
import com.vc.utils.log.AppLogger;

public class AudioChannel
{
    private static final String TAG = AudioChannel.class.getSimpleName();

    private AudioSession m_session;
    /**
     * Zero means no override; a positive value replaces the device's own sample rate in create.
     */
    private int m_initialSamplerate = 0;
    /**
     * Held as Object and only ever set to an AudioRouting instance or null, so the cast in
     * getRoutingObject does not fail.
     */
    private Object m_audioRouting = null; // AudioRouting object

    AudioChannel(Oboe.Direction direction)
    {
        m_session = new AudioSession(direction);
    }

    public boolean create()
    {
        if (m_session == null)
            return false;

        AudioDeviceDescriptor devDescr = m_session.device();
        AudioDeviceDescriptor.DevParams params = devDescr.getParams();
        int sampleRate = params.sampleRate;
        // E.g. a device rate of 48000 with an override of 16000 initialises the engine at 16000;
        // with the override at 0 the device rate of 48000 is used.
        if (m_initialSamplerate > 0)
        {
            sampleRate = m_initialSamplerate;
        }

        boolean isPlayer = m_session.getDirection() == Oboe.Direction.Output;
        // Input and output devices are typed by different enums, so the direction picks which of
        // the two types is passed to the engine.
        int type = isPlayer ? devDescr.getTypeOut().toInt() : devDescr.getTypeIn().toInt();
        if (!AudioEngine.getInstance().InitAudioEngine(isPlayer, m_session.getOboeApi(), params.getSystemId(),
                type, m_session.getStream(), sampleRate))
        {
            AppLogger.e(TAG, "Failed create audio channel for " + m_session + "!");
            return false;
        }

        // Runs only after the engine has initialised. Its result does not change the return value,
        // so without a routing object create still returns true.
        setAudioRouting(devDescr.getParams().getSysParams());
        AppLogger.d(TAG, "Create audio channel for " + m_session + ". Success!");

        return true;
    }

    public void destroy()
    {
        // The device is stopped before the engine device is destroyed, and the routing object is
        // dropped so a later create does not route through the old one.
        stop();
        clearRoutingObject();

        AudioEngine.getInstance().DestroyAudioDevice(m_session.getDirection() == Oboe.Direction.Input);
        AppLogger.d(TAG, "Audio channel destroyed for " + m_session);
    }

    public final AudioDeviceDescriptor device()
    {
        return m_session.device();
    }

    public final boolean getEchoCancelRequired()
    {
        return m_session.getParams().echoCancelRequired;
    }

    public final int getInitialSamplerate()
    {
        return m_initialSamplerate;
    }

    public final AudioSession getSession()
    {
        return m_session;
    }

    public final boolean isMuted()
    {
        return m_session.getMute();
    }

    public final boolean isOk()
    {
        return m_session.getParams().isOk();
    }

    public final boolean isRunning()
    {
        Oboe.State state = m_session.getRunState();
        // Starting counts as running, so this returns true as soon as the engine reports the
        // device coming up, not only once it has started.
        return state == Oboe.State.Started || state == Oboe.State.Starting;
    }

    public final boolean isStarting()
    {
        return m_session.getRunState() == Oboe.State.Starting;
    }

    public final boolean isStopping()
    {
        return m_session.getRunState() == Oboe.State.Stopping;
    }

    public final void setInitialSamplerate(int samplerate)
    {
        m_initialSamplerate = samplerate;
    }

    public void setMuteState(boolean enabled)
    {
        AudioSession session = m_session;
        session.setMute(enabled);
    }

    public void setSession(AudioSession session)
    {
        // A null session is ignored and the current one kept, so m_session stays non-null after
        // construction.
        if (session != null)
        {
            m_session = session;
        }
    }

    public boolean start()
    {
        // Start and stop pick the engine device by the session's player flag, which is true for
        // output.
        return AudioEngine.getInstance().StartAudioDevice(m_session.isPlayer());
    }

    public void stop()
    {
        AudioEngine.getInstance().StopAudioDevice(m_session.isPlayer());
    }

    @Override
    public String toString()
    {
        return m_session.device().toString();
    }


    final int getStreamType()
    {
        return m_session.getStream();
    }

    protected final void clearRoutingObject()
    {
        m_audioRouting = null;
    }

    protected final AudioDeviceInfo getRoutedDevice()
    {
        AudioRouting routing = getRoutingObject();
        return (routing != null) ? routing.getRoutedDevice() : null;
    }

    protected final AudioRouting getRoutingObject()
    {
        return (AudioRouting) m_audioRouting;
    }

    protected final boolean setAudioRouting(AudioDeviceInfo device)
    {
        // Having no device to route to is not a failure: it returns true without touching the
        // routing object.
        if (device == null)
        {
            AppLogger.i(TAG, "setAudioRouting(): device info is null");
            return true;
        }
        AudioRouting routingObject = getRoutingObject();
        // Without a routing object from setRoutingObject, no routing is possible and false is
        // returned.
        if (routingObject == null)
        {
            return false;
        }

        if (!routingObject.setPreferredDevice(device))
        {
            AppLogger.e(TAG, "Can't set audio routing to " + devInfoStr(device) +
                    " routing object " + routingObject + "; current " + routingObject.getPreferredDevice());
            return false;
        }

        // After a successful request, the preferred device is read back and compared by id. A null
        // or different device is only logged, and true is still returned.
        AudioDeviceInfo routedDev = routingObject.getPreferredDevice();
        if (routedDev == null)
        {
            AppLogger.e(TAG, "No preferred device after successfull setPreferredDevice() to " + devInfoStr(device) +
                    " routing object " + routingObject);
        }
        else if (routedDev.getId() != device.getId())
        {
            AppLogger.e(TAG, "Preferred device differs: set to "
                    + devInfoStr(device) + " routing object " + routingObject + "; actual " + devInfoStr(routedDev));
        }
        else
        {
            AppLogger.d(TAG, "Successfully set routing to "
                    + devInfoStr(routedDev) + " routing object " + routingObject);
        }
        return true;
    }

    protected final void setRoutingObject(Object routingObject)
    {
        // Any object that is not an AudioRouting, including null, clears the stored routing
        // object.
        m_audioRouting =
                (routingObject instanceof AudioRouting ? routingObject : null);
    }

    protected final String devInfoStr(AudioDeviceInfo info)
    {
        // Builds a log string such as name:X sysId:7 type:T(NAME) dir:[sink,source]. The type name
        // is looked up in the output enum for sinks and in the input enum otherwise, and dir is []
        // when the device is neither sink nor source.
        StringBuilder retVal = new StringBuilder("name:");
        boolean hasDirection = false;
        boolean isDirSink = info.isSink();
        int typeDev = info.getType();
        retVal.append(info.getProductName());
        retVal.append(" sysId:");
        retVal.append(info.getId());
        retVal.append(" type:");
        retVal.append(typeDev);
        retVal.append("(");
        retVal.append(isDirSink ? AudioOutDeviceType.find(typeDev) : AudioInDeviceType.find(typeDev));
        retVal.append(") dir:[");
        if (isDirSink)
        {
            retVal.append("sink");
            hasDirection = true;
        }
        if (info.isSource())
        {
            if (hasDirection)
                retVal.append(',');
            retVal.append("source");
        }

        retVal.append(']');
        return retVal.toString();
    }

}
