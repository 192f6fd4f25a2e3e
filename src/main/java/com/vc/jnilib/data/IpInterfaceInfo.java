/*
 * Collects an IpInterface for each non-null network interface the JVM reports and makes sure each
 * one has a non-negative index. gatherIfList must run first, because it creates the list that
 * getIfByIndex and getIfCount read. OnLocalServersFound posts found servers as a sticky event.
 */
package com.vc.jnilib.data;

import com.vc.intent.AsyncEvent;
import com.vc.events.EventLocalServersFound;
import com.vc.utils.log.AppLogger;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IpInterfaceInfo
{
    private static final String TAG = IpInterfaceInfo.class.getSimpleName();

    private List<IpInterface> m_interfaceList = null;

    private void OnLocalServersFound(ServerInfo[] serverList) {
        AsyncEvent.PostSticky(new EventLocalServersFound(serverList), true);
    }

    //(Note: if we chose to cache interface result - the list
    //       be re-gathered on network/configuration change)
    public int gatherIfList()
    {
        // Reuses one list, so each gather replaces the previous result.
        if(m_interfaceList == null)
            m_interfaceList = new ArrayList<>();
        else m_interfaceList.clear();

        // If an exception occurs, interfaces added before it stay in the list.
        try
        {
            Enumeration<NetworkInterface> ifList = NetworkInterface.getNetworkInterfaces();
            if (ifList != null)
                while (ifList.hasMoreElements())
                { NetworkInterface intf = ifList.nextElement();
                    if (intf != null)
                        m_interfaceList.add(new IpInterface(intf));
                }
            else AppLogger.w(TAG, "NetworkInterface.getNetworkInterfaces() returned null");
        }catch(SocketException ignored){
            AppLogger.i(TAG, "(error retrieving network interface list)");
        }

        if(m_interfaceList.size() > 0)
        { Set<Integer> idxSet = new HashSet<>();
            boolean needSet = false;

            for(IpInterface iface : m_interfaceList)
            { int idx = iface.GetIfIndex();
                if(idx < 0)
                    needSet = true;
                else
                    idxSet.add(idx);
            }
            if (needSet)
            { int k = 0;
                // assign unused indexes to interfaces without one (n^2 complexity)
                for(IpInterface iface : m_interfaceList)
                {
                    if(iface.GetIfIndex() < 0)
                    { while (idxSet.contains(k))
                        ++k;
                        iface.setIfIndex(k);
                        ++k;
                    }
                }
            }
        }
        return(m_interfaceList.size());
    }

    //--------------------------------------------------------

    public IpInterface getIfByIndex(int intfIdx)
    {
        // intfIdx is a position in the list, not an interface index. An out-of-range position
        // returns a new default IpInterface instead of throwing.
        if(intfIdx < 0 || intfIdx >= m_interfaceList.size())
            return(new IpInterface()); // (Note: PEER must be prepared to handle defaulting index case)
        return(m_interfaceList.get(intfIdx));
    }

    public int getIfCount()
    { return(m_interfaceList.size());
    }
}
