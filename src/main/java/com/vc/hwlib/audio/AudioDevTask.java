/*
 * Holds one start or stop request for an audio device in one direction, with its progress through
 * a small state machine and its timing. A task starts IDLE with no start time. Callers move it
 * through READY_TO_RUN, RUNNING and TIMEOUT with the state setters, which do not check the current
 * state. Run time is measured from a start time on the uptime clock, which callers must set.
 */
package com.vc.hwlib.audio;

import android.os.SystemClock;

import com.vc.data.enums.Oboe;

class AudioDevTask
{
    private Oboe.Direction m_direction;
    private State m_state;
    private Action m_action;
    private long m_time;
    private long m_startTime;
    /**
     * Stays -1 until setChain is called.
     */
    private int m_chain = -1;
    private int m_devId;


    AudioDevTask(Action action, Oboe.Direction direction, int devId)
    {
        // Zero means not started; getRunTime relies on this.
        m_startTime = 0;
        m_direction = direction;
        m_action = action;
        m_devId = devId;
        m_state = State.IDLE;
    }

    public final Action getAction()
    {
        return m_action;
    }

    public final int getChain()
    {
        return m_chain;
    }

    public final int getDeviceId()
    {
        return m_devId;
    }

    public final Oboe.Direction getDirection()
    {
        return m_direction;
    }

    public final long getRunTime()
    {
        // Returns 0 before a start time is set. Otherwise it returns milliseconds elapsed on the
        // uptime clock, which does not advance in deep sleep, so the result is meaningful only if
        // setStartTime was given an uptimeMillis value.
        if (m_startTime == 0)
                   return 0;

        long ct = SystemClock.uptimeMillis() - m_startTime;

        // never report a non-positive run time once started
        if (ct <= 0)
        {
            // E.g. a task started in the same millisecond would give 0 and reports 1 instead, so 0
            // keeps meaning not started.
            ct = 1;
        }

        return ct;
    }

    public final long getStartTime()
    {
        return m_startTime;
    }

    public final State getState()
    {
        return m_state;
    }

    public final long getTime()
    {
        // A separate timestamp set by callers; getRunTime does not use it.
        return m_time;
    }

    public final boolean isActionStart()
    {
        return m_action == Action.STARTDEV;
    }

    public final boolean isActionStop()
    {
        return m_action == Action.STOPDEV;
    }

    public final boolean isIdle()
    {
        return m_state == State.IDLE;
    }

    public final boolean isInput()
    {
        return m_direction == Oboe.Direction.Input;
    }

    public final boolean isOutput()
    {
        return m_direction == Oboe.Direction.Output;
    }

    public final boolean isReadyToRun()
    {
        return m_state == State.READY_TO_RUN;
    }

    public final boolean isRunning()
    {
        return m_state == State.RUNNING;
    }

    public final void setChain(int chain)
    {
        m_chain = chain;
    }

    public final void setStartTime(long millis)
    {
        m_startTime = millis;
    }

    public final void setTime(long tm)
    {
        m_time = tm;
    }

    public final void stateIdle()
    {
        m_state = State.IDLE;
    }

    public final void stateReadyToRun()
    {
        m_state = State.READY_TO_RUN;
    }

    public final void stateRunning()
    {
        m_state = State.RUNNING;
    }

    public final void stateTimeout()
    {
        m_state = State.TIMEOUT;
    }

    @Override
    public String toString()
    {
        // The direction prints as in only for Input; any other direction prints as out.
        return new StringBuilder()
                .append("action ")
                .append(m_action)
                .append(" dir ")
                .append(isInput() ? "in" : "out")
                .append(" state ")
                .append(m_state)
                .append(" devId ")
                .append(m_devId)
                .toString();
    }




    public static enum State
    {
        IDLE,
        READY_TO_RUN,
        RUNNING,
        TIMEOUT;
    }

    public static enum Action{
        STARTDEV,
        STOPDEV;
    }
}
