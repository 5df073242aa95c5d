// Stand-in for Agora RTC 3.x's Constants (the values the app compares with).
package io.agora.rtc;

public class Constants {
    public static final int USER_OFFLINE_QUIT = 0;
    public static final int USER_OFFLINE_DROPPED = 1;
    public static final int REMOTE_AUDIO_STATE_DECODING = 2;
}
