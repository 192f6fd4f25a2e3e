/*
 * Snapshot of one java.net.NetworkInterface, exposed through getters: name, index, up and
 * multicast flags, a type code and a set of address strings. The constructor reads the flags, then
 * walks the interface addresses. It marks the interface as broadcast when a non-loopback address
 * has a broadcast address, and it rebuilds IPv6 scope suffixes. If no type was found, it finally
 * tests for point-to-point.
 */
package com.vc.jnilib.data;

import com.vc.utils.log.AppLogger;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.HashSet;
import java.util.Set;

public class IpInterface
{
    private static final String TAG = IpInterface.class.getSimpleName();

    private boolean m_canMulticast = false;
    /**
     * -1 means unknown. IpInterfaceInfo.gatherIfList later replaces any negative index with an
     * unused one.
     */
    private int m_ifIndex = -1;
    private IfType m_type = IfType.other;
    private boolean m_isUp = false;
    private boolean m_isLoopBack;

    private String mName;
    /**
     * A HashSet, so duplicate strings collapse and the iteration order is not fixed.
     */
    private Set<String> mIpAddressList; // (may have multiple interNetwork addresses)

    //--------------------------------------------------------

    public boolean CanMulticast()
    { return (m_canMulticast);
    }
    public int GetIfIndex()
    { return (m_ifIndex);
    }
    public int GetIpCount()
    { return mIpAddressList.size();
    }
    /**
     * Copies the set to a fresh array on each call, so an index means something only while the set
     * stays unchanged. An out-of-range index returns an empty string instead of throwing.
     */
    public String GetIpAddress(int index)
    { if(index >= 0 && index < mIpAddressList.size())
        return mIpAddressList.toArray(new String[mIpAddressList.size()])[index];
        else
        return ("");
    }
    public String GetName()
    { return (mName);
    }
    public int GetType()
    { return (m_type.toInt());
    }
    public boolean IsUp()
    { return (m_isUp);
    }
    public void setIfIndex(int idx) {
        m_ifIndex = idx;
    }

    //--------------------------------------------------------

    IpInterface(){}

    IpInterface(NetworkInterface intf)
    {
        this.mName = intf.getName();

        // If any of the three queries throws, all three flags are set to false, including any
        // already read.
        try
        {
            m_canMulticast = intf.supportsMulticast();
            m_isUp         = intf.isUp();
            m_isLoopBack   = intf.isLoopback();
        }
        catch(SocketException ignored)
        {
            m_canMulticast = false;
            m_isUp         = false;
            m_isLoopBack   = false;
        }
        // NetworkInterface.getIndex returns -1 when the index is unknown.
        m_ifIndex = intf.getIndex();
        mIpAddressList = new HashSet<>();

        for(InterfaceAddress iaddr : intf.getInterfaceAddresses())
        { InetAddress inaddr;
            if (iaddr == null)
                continue;

            inaddr = iaddr.getAddress();
            // NOTE: for broadcast-capable interface getBroadcast() results in Inet4 address
            //       (otherwise - null)
            if (!m_isLoopBack && iaddr.getBroadcast() != null)
                if (m_type == IfType.other)
                    m_type = IfType.broadcast;
            // The null check comes after the broadcast test, so an entry without an address still
            // counts toward type detection.
            if (inaddr == null)
                continue;
            {
                String address = inaddr.getHostAddress();

                if(inaddr instanceof Inet6Address)
                {
                    // Removes any textual scope suffix that getHostAddress appended, so
                    // "fe80::1%wlan0" becomes "fe80::1".
                    int idx = address.indexOf('%');
                    if (idx > 0)
                        address = address.substring(0, idx);
                    {
                        // Link locality address must include the network interface part,
                        // so the receiver can find out the source socket address.
                        if(inaddr.isLinkLocalAddress())
                        {
                            // Uses the link-local scope id as the interface index. If the index
                            // was unknown, the scope id fills it in; if the two differ, the
                            // mismatch is logged and the scope id wins.
                            int scope = ((Inet6Address) inaddr).getScopeId();
                            if (m_ifIndex < 0)
                                m_ifIndex = scope;
                            else if (m_ifIndex != scope)
                            {
                                AppLogger.e(TAG, "Iface " + mName + " index " + m_ifIndex + " ip " + address + " scopeId " + scope);
                                m_ifIndex  = scope; // (heuristic decision)
                            }
                            // Adds the numeric scope back, so "fe80::1" with scope 3 is stored as
                            // "fe80::1%3".
                            address = new StringBuilder(address).append('%').append(scope).toString();
                        }
                    }
                }

                mIpAddressList.add(address);
            }
        } // loop by interface addresses (e.g. IPs)

        // Try to decide p2p type if not known yet.
        if (m_type == IfType.other)
            try
            {
                // Runs only when no broadcast address was seen. An exception leaves the type as
                // other.
                if (intf.isPointToPoint())
                    m_type = IfType.p2p;
            }catch(SocketException ignored){/*NOP*/}
    }

    //--------------------------------------------------------

    public enum IfType
    {
        p2p(0),
        tunnel(1),
        broadcast(2),
        other(3);

        private final int value;

        IfType(int value)
        {
            this.value = value;
        }

        public int toInt()
        { return value;
        }

        /**
         * Unknown codes map to other, so getType(9) returns other.
         */
        public static IfType getType(int value)
        {
            for (IfType val : values())
                if (val.toInt() == value)
                    return val;

            return IfType.other;
        }
    }
}
