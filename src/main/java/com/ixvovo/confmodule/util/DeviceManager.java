package com.ixvovo.confmodule.util;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * Device state shared by the call screens: the local address handed to the SDK, and whether the
 * user was already muted when a phone call came in (so it can be restored afterwards).
 */
public class DeviceManager {

    /**
     * Mute state of the attendee at the moment a GSM call arrived.
     */
    public static boolean isSilentState = false;

    /**
     * First non-loopback IPv4 address. With isVpn the address of a VPN interface (tun/ppp) is
     * preferred; without it VPN interfaces are skipped. Empty when there is none.
     */
    public static String getLocalIpAddress(boolean isVpn) {
        String fallback = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.isUp()) {
                    continue;
                }
                boolean vpnInterface = isVpnInterface(networkInterface.getName());
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress() || !(address instanceof Inet4Address)) {
                        continue;
                    }
                    if (vpnInterface == isVpn) {
                        return address.getHostAddress();
                    }
                    if (fallback.isEmpty()) {
                        fallback = address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return "";
        }
        // With isVpn and no VPN interface up, the plain address is used.
        return isVpn ? fallback : "";
    }

    /**
     * First global (not loopback, link-local or site-local) IPv6 address, without the zone
     * suffix. Empty when there is none.
     */
    public static String getLocalIpAddressIPV6() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet6Address && !address.isLoopbackAddress()
                            && !address.isLinkLocalAddress() && !address.isSiteLocalAddress()) {
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return "";
        }
        return "";
    }

    private static boolean isVpnInterface(String name) {
        return name != null && (name.startsWith("tun") || name.startsWith("ppp"));
    }
}
