/*
 * Names Mars link-state integers for logs and state-machine input: three states get machine-state
 * names and all the others get their constant names.
 */
package cn.brivovia.im.sdk.state;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MarsNetStateHelper {
    public static final int NETWORK_UNKNOWN = -1;
    public static final int NETWORK_UNAVAILABLE = 0;
    public static final int GATEWAY_FAILED = 1;
    public static final int SERVER_FAILED = 2;
    public static final int CONNECTTING = 3;
    public static final int CONNECTED = 4;
    public static final int SERVER_DOWN = 5;

    /**
     * Marker annotation with no elements; it documents which ints are expected, but the compiler
     * does not restrict the arguments.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface MarsLinkState {
    }

    /**
     * SERVER_FAILED, CONNECTED and CONNECTTING map to STATE_ names; any other value, e.g. 1, falls
     * to int2String and returns "GATEWAY_FAILED".
     */
    public static String transMarsState2MachineState(@MarsLinkState int state){
        switch (state){
            case SERVER_FAILED:
                return "STATE_CONNECT_FAILED";
            case CONNECTED:
                return "STATE_CONNECTED";
            case CONNECTTING:
                return "STATE_CONNECTING";
            default:
                return int2String(state);
        }
    }

    public static String int2String(@MarsLinkState int state){
        switch (state){
            case NETWORK_UNKNOWN:
                return "NETWORK_UNKNOWN";
            case NETWORK_UNAVAILABLE:
                return "NETWORK_UNAVAILABLE";
            case GATEWAY_FAILED:
                return "GATEWAY_FAILED";
            case SERVER_FAILED:
                return "SERVER_FAILED";
            case CONNECTTING:
                return "CONNECTTING";
            case CONNECTED:
                return "CONNECTED";
            case SERVER_DOWN:
                return "SERVER_DOWN";
        }
        // Reached for any value outside -1 to 5, e.g. 9, so unknown codes read as NETWORK_UNKNOWN.
        return "NETWORK_UNKNOWN";
    }
}
