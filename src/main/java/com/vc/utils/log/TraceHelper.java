/*
 * Logs the caller's source position, or several stack frames, through AppLogger under the tag
 * Tracer, sometimes with the thread id and name or extra text. The static initializer measures
 * once how deep this class's own frame sits in a stack trace, and getSteInfo uses that depth to
 * skip its own frame and the public method's frame. The offset only holds when a public method
 * calls getSteInfo directly, as each caller here does. Some variants always log; others log only
 * when a boolean argument is true or a VCEngine config flag, re-read on every call, is set.
 */
package com.vc.utils.log;

import com.vc.model.VCEngine;

@SuppressWarnings({"UnusedDeclaration", "CallToThreadDumpStack"})
public class TraceHelper
{
    private static final String TRACER = "Tracer";
    private static final int    CLIENT_CODE_STACK_INDEX;           // Индекс в массиве стека, под которым лежит инфа о вызвавшей данный метод инфы.

    static
    {
        // Counts frames up to and including the first frame of this class, so i ends as that
        // frame's index plus one; for example, a frame at index 2 gives i = 3 and a stored index
        // of 4, and at run time index 2 then holds getSteInfo, 3 the public method and 4 its
        // caller. If no frame matches, i ends at the stack length; if getStackTrace throws, i
        // stays 0.
        int i = 0;
        try
        {
            StackTraceElement[] ste = Thread.currentThread().getStackTrace();
            int stl = ste.length;
            for (int j = 0; j < stl; ++j)
            {
                ++i;
                if (ste[j].getClassName().equals(TraceHelper.class.getName()))
                    break;
            }
        }
        catch (final Throwable ignored)
        {}

        CLIENT_CODE_STACK_INDEX = i + 1;
    }

    // Position 1 returns the caller's frame as text; a larger position returns that many frames
    // from the caller outward, one per line, clipped at the stack's end (3 gives the caller and
    // the two frames above it); zero or negative returns null, which callers concatenate as the
    // text null.
    private static String getSteInfo(final int position)
    {
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        if (position == 1)
            return ste[CLIENT_CODE_STACK_INDEX].toString();
        else if (position > 1)
        {
            final int last = CLIENT_CODE_STACK_INDEX + position;
            final StringBuilder ret = new StringBuilder();
            for (int j = CLIENT_CODE_STACK_INDEX; j < ste.length && j < last; ++j)
            {
                ret.append(ste[j]);
                ret.append('\n');
            }
            return ret.toString();
        }
        else
            return null;
    }

    // Reads the fixed frame index 3 rather than CLIENT_CODE_STACK_INDEX and logs only the method
    // name, at debug level, under the given tag.
    public static void printMethod(final String TAG)
    {
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        AppLogger.d(TAG, ste[3].getMethodName());
    }

    public static void printTraceMethodName(final boolean withValues)
    {
        if (withValues)
            AppLogger.i(TRACER, getSteInfo(1));
    }

    public static void printTraceMethodName(final boolean withValues, String extraInfo)
    {
        if (withValues)
            AppLogger.i(TRACER, getSteInfo(1) + " " + extraInfo);
    }

    public static void printTraceMethodName(final boolean withValues, final int count)
    {
        if (withValues)
            AppLogger.i(TRACER, getSteInfo(count));
    }
    public static void printTraceMethodName()
    {
        AppLogger.i(TRACER, getSteInfo(1));
    }

    public static void printTraceMethodName(final int count)
    {
        AppLogger.i(TRACER, getSteInfo(count));
    }

    public static void printTraceMethodName(final String tag)
    {
        AppLogger.i(TRACER, getSteInfo(1) + " " + tag);
    }

    public static void printTraceMethodNameIfNeed()
    {
        if (VCEngine.getConfig().isTraceMethodsCall)
            AppLogger.i(TRACER, getSteInfo(1));
    }

    public static void printTraceMethodNameIfNeed(String tag)
    {
        if (VCEngine.getConfig().isTraceMethodsCall)
            AppLogger.i(TRACER, getSteInfo(1) + " " + tag);
    }

    public static void printTraceMethodNameIfNeed(final int count)
    {
        if (VCEngine.getConfig().isTraceMethodsCall)
            AppLogger.i(TRACER, getSteInfo(count));
    }

    public static void printTraceMethodsNameSteps(String TAG, final int count)
    {
        AppLogger.i(TAG, getSteInfo(count) + " ");
    }

    public static void traceActivityLifeCycle()
    {
        if (VCEngine.getConfig().isShowActivityLifeCycle)
            AppLogger.i(TRACER, getSteInfo(1));
    }

    public static void traceActivityLifeCycle(final String tag)
    {
        // The tag is appended with no separating space, unlike the other tagged variants.
        if (VCEngine.getConfig().isShowActivityLifeCycle)
            AppLogger.i(TRACER, getSteInfo(1) + tag);
    }

    public static void print(final String tag)
    {
        Thread t = Thread.currentThread();
        AppLogger.i(TRACER, getSteInfo(1) + " tid = " +  t.getId() + " tname = " + t.getName() + " " + tag);
    }

    // Wraps the frames and thread details in start and end marker lines so that multi-line output
    // stands out in the log.
    public static void print(final int count)
    {
        Thread t = Thread.currentThread();
        AppLogger.i(TRACER, "=====start=====\n" + getSteInfo(count) + " tid = " +  t.getId() + " tname = " + t.getName() + "\n=====end=====");
    }

    public static void print(final int count, final String mark)
    {
        Thread t = Thread.currentThread();
        AppLogger.i(TRACER, "=====start=====\n" + getSteInfo(count) + " tid = " +  t.getId() + " tname = " + t.getName() + " " + mark +"\n=====end=====");
    }

    public static void print()
    {
        Thread t = Thread.currentThread();
        AppLogger.i(TRACER, getSteInfo(1) + " tid = " +  t.getId() + " tname = " + t.getName());
    }
}
