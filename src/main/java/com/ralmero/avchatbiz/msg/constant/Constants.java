/*
 * Service name strings; the game tasks here put GAME_SERVICE on every outgoing message.
 */
package com.ralmero.avchatbiz.msg.constant;

public class Constants {
    public static String AVCHAT_SERVICE = "call_scene";
    public static String GAME_SERVICE = "game_scene";
}
