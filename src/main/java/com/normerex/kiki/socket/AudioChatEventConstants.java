/*
 * Event codes that audio-chat screens receive inside SocketEvent posts.
 */
package com.normerex.kiki.socket;

public interface AudioChatEventConstants {

    int SOCKET_HEART = 1;
    int AUDIO_LEAVE = 2;
    int AUDIO_ERROR = 3;

}
