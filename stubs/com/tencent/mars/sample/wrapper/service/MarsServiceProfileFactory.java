/*
 * Stand-in for the Mars sample wrapper's profile factory: MarsServiceNative asks it for the profile
 * each time the long link starts.
 */
package com.tencent.mars.sample.wrapper.service;

public interface MarsServiceProfileFactory {
    MarsServiceProfile createMarsServiceProfile();
}
