/*
 * Stand-in for the Mars sample wrapper's service profile: where the long link connects and the
 * client version it puts in every frame header.
 */
package com.tencent.mars.sample.wrapper.service;

public interface MarsServiceProfile {
    String longLinkHost();

    int[] longLinkPorts();

    short productID();
}
