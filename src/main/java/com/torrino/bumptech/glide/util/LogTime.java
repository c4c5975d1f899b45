/*
 * Measures elapsed milliseconds since a timestamp from getLogTime, choosing the clock by platform
 * version.
 */
package com.torrino.bumptech.glide.util;

import android.os.Build;
import android.os.SystemClock;

public final class LogTime {
  /**
   * API 17+ ticks are nanoseconds and scale by 1e-6, so 2,500,000 ticks read as 2.5 ms; older
   * millisecond ticks scale by 1.
   */
  private static final double MILLIS_MULTIPLIER =
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (1d / Math.pow(10, 6)) : 1d;

  private LogTime() {}

  public static double getElapsedMillis(long logTime) {
    return (LogTime.getLogTime() - logTime) * MILLIS_MULTIPLIER;
  }

  public static long getLogTime() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? SystemClock.elapsedRealtimeNanos() : System.currentTimeMillis();
  }
}
