/*
 * Stand-in for the Mars sample wrapper's default profile. The app overrides all three members; the
 * defaults point at this machine.
 */
package com.tencent.mars.sample.wrapper.service;

public class DebugMarsServiceProfile implements MarsServiceProfile {

    @Override
    public String longLinkHost() {
        return "127.0.0.1";
    }

    @Override
    public int[] longLinkPorts() {
        return new int[]{8081};
    }

    @Override
    public short productID() {
        return 200;
    }
}
