// Stand-in for AndroidUtilCode's NetworkUtils: the device's IP address ("" when none).
package com.blankj.utilcode.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class NetworkUtils {

    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress ad : Collections.list(ni.getInetAddresses())) {
                    if (ad.isLoopbackAddress() || ad instanceof Inet4Address != useIPv4) continue;
                    String host = ad.getHostAddress();
                    int scope = host.indexOf('%');
                    // AndroidUtilCode upper-cases the IPv6 address it returns, but this stub keeps
                    // the address's case.
                    return scope < 0 ? host : host.substring(0, scope);
                }
            }
        } catch (SocketException e) {
            // no interfaces readable
        }
        return "";
    }
}
