package com.vc.jnilib.data;

import java.util.ArrayList;

/**
 * Describes one server by name, domain and company, with lists of IPv4 and IPv6 address-port pairs
 * filled through the add methods. IpInterfaceInfo posts arrays of these in EventLocalServersFound.
 */
public class ServerInfo
{
    public final String ServerName;
    public final String Domain;
    public final String CompanyName;

    /**
     * The final list fields cannot be reassigned, but the lists stay mutable. Each field shares
     * its name with a nested type, so ServerInfo.IpV4Port names the class wherever a type is
     * expected.
     */
    public final ArrayList<IpV4Port> IpV4Port = new ArrayList<ServerInfo.IpV4Port>();
    public final ArrayList<IpV6Port> IpV6Port = new ArrayList<ServerInfo.IpV6Port>();

    public ServerInfo(String servName, String domn, String companyName)
    {
        ServerName  = servName;
        Domain      = domn;
        CompanyName = companyName;
    }

    public static class IpV4Port
    {
        public final String ip;
        public final int port;

        public IpV4Port(String ip, int port)
        {
            this.ip = ip;
            this.port = port;
        }
    }

    public static class IpV6Port
    {
        public final String ip;
        public final int port;

        public IpV6Port(String ip, int port)
        {
            this.ip = ip;
            this.port = port;
        }
    }

    public void addIpV4Port(IpV4Port ipP)
    {
        IpV4Port.add(ipP);
    }

    public void addIpV6Port(IpV6Port ipP)
    {
        IpV6Port.add(ipP);
    }
}
