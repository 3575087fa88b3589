/*
 * Callback through which H5MsgDispacher delivers each incoming message as a Base64 string.
 */
package com.ralmero.yr.h5im;

public interface IH5MsgReceiver {
    void receiveMsg(String data);
}
