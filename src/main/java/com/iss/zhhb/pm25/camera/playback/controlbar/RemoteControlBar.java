/*
 * Static slot written by PlayBackControlBar when a touch is released; it is null until the first
 * release.
 */
package com.iss.zhhb.pm25.camera.playback.controlbar;

import java.util.Calendar;

/**
 * 回放时间轴共享的状态：拖动时间轴停下时所指的时间
 */
public class RemoteControlBar {
    public static Calendar scrollStopCalendar;
}
