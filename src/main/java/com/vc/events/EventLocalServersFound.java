/*
 * Carries an array of ServerInfo results and logs them when the event is created. The constructor
 * always logs the array size at info level. When the engine config has isDebug set, it then calls
 * printPretty to dump each server at debug level.
 */
package com.vc.events;

import com.vc.jnilib.data.ServerInfo;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public class EventLocalServersFound
{
    public final ServerInfo[] results;

    /**
     * info must not be null, because its length is read before anything else. The array is kept by
     * reference.
     */
    public EventLocalServersFound(ServerInfo[] info)
    {
        AppLogger.i("MeetingApp", "info.size=" + info.length);
        results = info;
        if (VCEngine.getConfig().isDebug) printPretty();
    }

    /**
     * Skips null entries in results. For every other server it prints the name, domain and
     * company, then each IPv4 and IPv6 ip:port pair, all between separator lines.
     */
    public void printPretty() {
        AppLogger.d("MeetingApp", "======================= EventLocalServersFound =======================");
        for (ServerInfo item : results) {
            if (item != null) {
                AppLogger.d("MeetingApp", "---------------------------------------------------------------");
                AppLogger.d("MeetingApp", "Server Name: " + item.ServerName);
                AppLogger.d("MeetingApp", "Domain: " + item.Domain);
                AppLogger.d("MeetingApp", "Company Name: " + item.CompanyName);

                AppLogger.d("MeetingApp", "IPv4 Addresses:");
                for (ServerInfo.IpV4Port ipv4 : item.IpV4Port) {
                    AppLogger.d("MeetingApp", "  - " + ipv4.ip + ":" + ipv4.port);
                }

                AppLogger.d("MeetingApp", "IPv6 Addresses:");
                for (ServerInfo.IpV6Port ipv6 : item.IpV6Port) {
                    AppLogger.d("MeetingApp", "  - " + ipv6.ip + ":" + ipv6.port);
                }

                AppLogger.d("MeetingApp", "---------------------------------------------------------------");
            }
        }
    }
}
