/*
 * Turns an integer connection-type code from the RTC library into a short upper-case label. It
 * compares the code against the library's RtcConnectionType constants in turn and returns the
 * matching name.
 */
package network;

import com.netease.lava.nertc.impl.RtcConnectionType;

public final class ConnectionTypes {

    // Reads a RtcConnectionType constant when this class is loaded; the value is not used.
    static {
        int unknown = RtcConnectionType.CONNECTION_UNKNOWN;
    }

    public static String describeConnectionType(int connectionType) {
        // The default keeps the raw number, so a code c that matches no constant yields "Unknown:"
        // followed by c rather than being lost.
        String network = "Unknown:" + connectionType;
        // The checks run in order and the first match wins. CONNECTION_UNKNOWN has no branch of
        // its own, so it gets the default label.
        if (connectionType == RtcConnectionType.CONNECTION_ETHERNET) {
            network = "ETHERNET";
        } else if (connectionType == RtcConnectionType.CONNECTION_WIFI) {
            network = "WIFI";
        } else if (connectionType == RtcConnectionType.CONNECTION_4G) {
            network = "4G";
        } else if (connectionType == RtcConnectionType.CONNECTION_3G) {
            network = "3G";
        } else if (connectionType == RtcConnectionType.CONNECTION_2G) {
            network = "2G";
        } else if (connectionType == RtcConnectionType.CONNECTION_BLUETOOTH) {
            network = "BLUETOOTH";
        } else if (connectionType == RtcConnectionType.CONNECTION_5G) {
            network = "5G";
        } else if (connectionType == RtcConnectionType.CONNECTION_NONE) {
            network = "NONE";
        } else if (connectionType == RtcConnectionType.CONNECTION_UNKNOWN_CELLULAR) {
            network = "UNKNOWN_CELLULAR";
        } else if (connectionType == RtcConnectionType.CONNECTION_VPN) {
            network = "VPN";
        }
        return network;
    }
}
