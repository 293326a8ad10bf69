/*
 * Static one-line helpers that each forward to a single Android platform call, constructor or
 * cast, so callers reach these classes only through here; no state is kept and the methods can be
 * called in any order.
 */
package com.google.common.base;

import android.app.Notification;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaParser;
import android.os.Binder;
import android.view.SurfaceControl;
import android.window.SurfaceSyncGroup;

import androidx.media3.ui.DefaultTimeBar;

import java.util.List;

public final class Internal$$ExternalSyntheticApiModelOutline0 {
    /**
     * Returns the count that read gives for bytes placed into buffer from offset, at most length;
     * any IOException from the reader passes straight through.
     */
    public static int m(MediaParser.InputReader inputReader, byte[] buffer, int offset, int length) throws java.io.IOException {
        return inputReader.read(buffer, offset, length);
    }

    public static long m(MediaParser.InputReader inputReader) {
        return inputReader.getLength();
    }

    /**
     * Does nothing and returns at once.
     */
    public static void m_3() {
    }

    public static Notification.Builder m(Context context, String str) {
        return new Notification.Builder(context, str);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint m(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static MediaParser.InputReader m(Object obj) {
        // Throws ClassCastException if obj is not an InputReader.
        return (MediaParser.InputReader) obj;
    }

    public static Binder m(String str) {
        return new Binder(str);
    }

    public static SurfaceControl.Transaction m() {
        return new SurfaceControl.Transaction();
    }

    public static SurfaceSyncGroup m_2(String str) {
        return new SurfaceSyncGroup(str);
    }

    /**
     * The view method takes a list of Rect areas in which system gestures are excluded.
     */
    public static void m(DefaultTimeBar defaultTimeBar, List list) {
        defaultTimeBar.setSystemGestureExclusionRects(list);
    }
}
