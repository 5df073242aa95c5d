package com.normerex.kiki.io.agora.framework;

import io.agora.rtc.mediaio.IVideoSource;

/**
 * 把摄像头 (经相芯美颜处理后) 的画面交给声网引擎的外部视频源
 */
public class RtcVideoConsumer implements IVideoSource {
}
