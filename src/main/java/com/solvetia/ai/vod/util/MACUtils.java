package com.solvetia.ai.vod.util;

import java.net.NetworkInterface;
import java.util.Locale;

/**
 * MAC addresses of the device's network interfaces, as "AA:BB:CC:DD:EE:FF".
 */
public class MACUtils {

    /**
     * The wired (eth0) address, else the WLAN (wlan0) one; "" when neither can be read.
     */
    public static String getMac() {
        String mac = getMac("eth0");
        return mac.isEmpty() ? getMac("wlan0") : mac;
    }

    /**
     * The address of the named interface, or "" when it is missing or has none.
     */
    public static String getMac(String interfaceName) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(interfaceName);
            byte[] address = ni == null ? null : ni.getHardwareAddress();
            if (address == null || address.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format(Locale.US, "%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.getInstance().e("getMac " + interfaceName + " failed: " + e);
            return "";
        }
    }
}
