/*
 * Runs the reader's day/night switching and keep-alive as an Android service driven by intent
 * actions. A SWITCH_DAY_NIGHT intent flips the shared AdSession.session between day and night,
 * tells the bridge loader, hides the menu and re-arms the alarm; ENABLE_AUTO_SWITCH arms or
 * cancels that alarm. scheduleAutoSwitch turns the session's dayStart and nightStart offsets into
 * today's clock times. It then sets one RTC alarm whose PendingIntent, from
 * buildSwitchPendingIntent, comes back here with the next direction, so each switch schedules the
 * following one. KEEP_ALIVE and the nested InnerService put a service in the foreground.
 */
package com.baidu.searchbox.reader;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.util.Calendar;

import app.reader.ad.AdLoader;
import app.reader.sdk.ad.session.AdSession;
import app.common.util.ReaderUtility;
import core.lib.novel.reader.KeepAliveRunnable;

import engine.lib.app.session.ReaderCommand;
import app.reader.session.ReaderSession;
import engine.lib.view.control.base.ReaderScheduler;

public class ReaderService extends Service {
    /**
     * These three action strings are the only intents onStartCommand reacts to; any other action,
     * or a null intent, just returns the base result.
     */
    private final static String ACTION_SWITCH_DAY_NIGHT =
            "com.baidu.searchbox.reader.action.SWITCH_DAY_NIGHT";
    private final static String ACTION_ENABLE_AUTO_SWITCH =
            "com.baidu.searchbox.reader.action.ENABLE_AUTO_SWITCH";
    private final static String ACTION_KEEP_ALIVE =
            "com.baidu.searchbox.reader.action.KEEP_ALIVE";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base Service result is returned unchanged at the end, whichever branch runs.
        int result = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_SWITCH_DAY_NIGHT.equals(action)) {
                ReaderSession session = AdSession.session;
                boolean isNight = false;
                // The mode changes only when a session exists and the intent carries
                // switch_to_day; true selects day, false selects night.
                if (session != null && intent.hasExtra("switch_to_day")) {
                    if (intent.getBooleanExtra("switch_to_day", false)) {
                        session.setDayMode();
                    } else {
                        session.setNightMode();
                        isNight = true;
                    }
                    // Re-arms the alarm after each switch, so the opposite switch is scheduled
                    // from the current time.
                    scheduleAutoSwitch(true);
                }
                // stopSelf only asks the system to stop the service; the steps below still run
                // within this call.
                stopSelf();

                if (session != null) {
                    ReaderSession readerSession = session;
                    // Passes isNight, which is false unless the night branch above ran, to the
                    // bridge loader when one exists.
                    AdLoader loader = ReaderUtility.getJsBridge();
                    if (loader != null) {
                        loader.setNightMode(isNight);
                    }
                }

                if (session != null) {
                    Object[] args = new Object[0];
                    // Runs the command registered under menu_hide with no arguments, if there is
                    // one, so the menu is closed after the switch.
                    ReaderCommand hideMenu = ((ReaderScheduler) session).commands.get("menu_hide");
                    if (hideMenu != null) {
                        hideMenu.execute(args);
                    }
                }
            } else if (ACTION_ENABLE_AUTO_SWITCH.equals(action)) {
                // enable defaults to true when the extra is absent.
                scheduleAutoSwitch(intent.getBooleanExtra("enable", true));
                stopSelf();
            } else if (ACTION_KEEP_ALIVE.equals(action)) {
                try {
                    Notification notify;
                    // Before API 18 a bare Notification is used; newer systems get one with a
                    // title and text built by Notification.Builder.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        notify = new Notification();
                    } else {
                        Notification.Builder builder = new Notification.Builder(this);
                        builder.setContentTitle("书香阅读");
                        builder.setContentText("点进继续阅读小说");
                        notify = builder.build();
                    }
                    // Any Throwable from building the notification or entering the foreground is
                    // printed and swallowed. Unlike the other actions, this branch leaves the
                    // service running.
                    startForeground(0x11, notify);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    public final PendingIntent buildSwitchPendingIntent(boolean switchToDay) {
        // Every call uses request code 0 and the same component and action, so all switch
        // PendingIntents match one another; FLAG_UPDATE_CURRENT overwrites the stored
        // switch_to_day extra with the new value.
        Intent intent = new Intent(this, ReaderService.class);
        intent.setAction(ACTION_SWITCH_DAY_NIGHT);
        intent.putExtra("switch_to_day", switchToDay);
        PendingIntent pi = PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pi;
    }

    public final void scheduleAutoSwitch(boolean enable) {
        ReaderSession session = AdSession.session;
        // Without a session, nothing is armed or cancelled.
        if (session == null) return;

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (!enable) {
            // Extras are not part of PendingIntent matching, so cancelling the false variant
            // removes whichever switch alarm is pending.
            alarmManager.cancel(buildSwitchPendingIntent(false));
        } else {
            ReaderSession readerSession = session;
            long dayStart = readerSession.dayStart.getMillis();
            long nightStart = readerSession.nightStart.getMillis();
            // Equal start times leave nothing to switch between, so no alarm is set.
            if (dayStart == nightStart) return;

            boolean fromDay2Night = true;
            long reference = System.currentTimeMillis();
            Calendar calendar1 = Calendar.getInstance();
            // The offsets are read as milliseconds since midnight. For 79200000, the hour is
            // 79200000/3600000 = 22 and the minute is (79200000/60000)%60 = 0, so calendar1
            // becomes today at 22:00.
            calendar1.set(Calendar.HOUR_OF_DAY, (int) (nightStart / 3600000));
            calendar1.set(Calendar.MINUTE, (int) ((nightStart / 60000) % 60));
            calendar1.set(Calendar.SECOND, 0);
            calendar1.set(Calendar.MILLISECOND, 0);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(Calendar.HOUR_OF_DAY, (int) (dayStart / 3600000));
            calendar2.set(Calendar.MINUTE, (int) ((dayStart / 60000) % 60));
            calendar2.set(Calendar.SECOND, 0);
            calendar2.set(Calendar.MILLISECOND, 0);

            // 计算下一次切换的时间及切换方向
            long trigger;
            long time1 = calendar1.getTimeInMillis();
            long time2 = calendar2.getTimeInMillis();
            // Here night start comes earlier in the day than day start. Before night start, the
            // alarm goes to night start today. Between the two, it goes to day start. After both,
            // it goes to night start tomorrow.
            if (time1 < time2) {
                trigger = time1;
                if (reference > trigger) {
                    if (reference > time2) {
                        fromDay2Night = true;
                        trigger += 24 * 3600 * 1000;
                    } else {
                        fromDay2Night = false;
                        trigger = time2;
                    }
                }
            } else {
                // Here day start comes first. With day at 7:00 and night at 22:00: at 6:00 the
                // trigger is 7:00 today, toward day; at 12:00 it is 22:00, toward night; at 23:00
                // it is 7:00 plus 86400000 ms, that is tomorrow, toward day.
                fromDay2Night = false;
                trigger = time2;
                if (reference > trigger) {
                    if (reference > time1) {
                        trigger += 24 * 3600 * 1000;
                    } else {
                        trigger = time1;
                        fromDay2Night = true;
                    }
                }
            }

            // The intent carries switch_to_day = !fromDay2Night, so a night-bound alarm sends
            // false and the switch branch then calls setNightMode.
            PendingIntent pi = buildSwitchPendingIntent(!fromDay2Night);
            try {
                // On API 23 and up the alarm may fire in idle mode, on API 19 and up it is exact,
                // and earlier releases use plain set. RTC does not wake the device, and setting
                // the same PendingIntent again replaces the earlier alarm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, trigger, pi);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC, trigger, pi);
                } else {
                    alarmManager.set(AlarmManager.RTC, trigger, pi);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A companion service: on creation it enters the foreground with an empty notification under
     * the same id, 0x11. 100 ms later, on the creating thread's looper, it runs a
     * KeepAliveRunnable that is given this service.
     */
    public static class InnerService extends Service
    {
        @Override
        public void onCreate() {
            super.onCreate();
            startForeground(0x11, new Notification.Builder(this).build());
            new Handler().postDelayed(new KeepAliveRunnable(this), 100);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
