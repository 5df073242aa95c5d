// Stand-in for Agora RTC 3.x's IVideoSource: an outside video source handed to the engine (no frames flow here).
package io.agora.rtc.mediaio;

public interface IVideoSource {
}
