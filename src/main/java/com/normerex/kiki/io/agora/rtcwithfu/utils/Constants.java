/*
 * Shared static constants: an integer user id and a room-name key string.
 */
package com.normerex.kiki.io.agora.rtcwithfu.utils;

public class Constants {

    public static final int UID = 0;
    public static final String ACTION_KEY_ROOM_NAME = "ecHANEL";


}
