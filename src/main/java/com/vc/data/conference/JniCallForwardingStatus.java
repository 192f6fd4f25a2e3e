/*
 * Describes a peer's call-forwarding setup: a forwarding type, target call ids for the always,
 * busy, unreachable and no-answer cases, and a timeout. The private constructor takes the type as
 * a raw int and maps it through CallForwardingType.FromInt. The public one takes the enum and
 * copies a single peer id into all four target fields. No method here changes the fields after
 * construction.
 */
package com.vc.data.conference;

public class JniCallForwardingStatus
{

	String mCallId = null;
	String mBusyCallId = null;
	String mUnreachableCallId = null;
	String mTimeoutCallId = null;
	long mTimeout = 0L;
	CallForwardingType mType = CallForwardingType.CallFwdNone;

	private JniCallForwardingStatus(int type, String call_id_forward_to, String busy, String unreachable, String timeout, long time)
	{
		mType = CallForwardingType.FromInt(type);
		mCallId = call_id_forward_to;
		mBusyCallId = busy;
		mUnreachableCallId = unreachable;
		mTimeoutCallId = timeout;
		mTimeout = time;
	}

	public enum CallForwardingType
	{
		CallFwdNone,          // No call forwarding
		CallFwdAlways,        // Absolute call forwarding
		CallFwdBusy,          // Call forwarding on busy
		CallFwdUnreachable,   // Call forwarding on unreachable
		CallFwdTimeout;       // Call forwarding on timeout

		private static final CallForwardingType[] cache;

		static
		{
			// values() builds a new array on every call, so it is taken once here and reused by
			// FromInt.
			cache = values();
		}

		public static CallForwardingType FromInt(int value)
		{
			// The int is read as the ordinal in declaration order, so 2 gives CallFwdBusy; values
			// outside 0 to 4, such as -1 or 5, fall back to CallFwdNone.
			if (value >= 0 && value < cache.length)
				return cache[value];
			return CallFwdNone;
		}

		public String toString()
		{
			if (this == CallFwdAlways)
			{
				return "Absolute forward";
			} else if (this == CallFwdBusy)
			{
				return "On busy forward";
			} else if (this == CallFwdUnreachable)
			{
				return "On unreachable forward";
			} else if (this == CallFwdTimeout)
			{
				return "On no answer forward";
			} else
			{
				return "Transfer disabled";
			}
		}
	}

	/**
	 * Whatever fwd_type is, every target getter returns this same peerId.
	 */
	public JniCallForwardingStatus(String peerId, CallForwardingType fwd_type, long timeout)
	{
		mType = fwd_type;
		mCallId = peerId;
		mBusyCallId = peerId;
		mUnreachableCallId = peerId;
		mTimeoutCallId = peerId;
		mTimeout = timeout;
	}

	public String GetFwdBusyPeerId()
	{
		return mBusyCallId;
	}

	public String GetFwdTimeoPeerId()
	{
		return mTimeoutCallId;
	}

	public String GetFwdToPeerId()
	{
		return mCallId;
	}

	public String GetFwdUnreachablePeerId()
	{
		return mUnreachableCallId;
	}

	public long GetTimeout()
	{
		return mTimeout;
	}

	public CallForwardingType GetType()
	{
		return mType;
	}

	@Override
	public String toString()
	{
		return "type = [" + mType + "], timeout = " + mTimeout + " ID = " + mCallId + " time_ID = " + mTimeoutCallId + " busy_ID = " + mBusyCallId + " unreachable_ID = " + mUnreachableCallId;
	}
}
