/*
 * Event codes that video-chat screens receive inside SocketEvent posts.
 */
package com.normerex.kiki.socket;

public interface VideoChatEventConstants {
    int SOCKET_HEART = 1;
    int VIDEO_LEAVE = 2;
}
