/*
 * Schedules a daily reminder per wrd tag and, when the job runs, posts one notification for that
 * tag. schedule gives each tag a one-minute window at its time of day. onRunDailyJob reads the
 * notification setting at run time and, only if it is on, calls notify. notify shows the text
 * chosen by wrdText from the tag, and a tap on the notification opens SplashActivity.
 */
package com.evtetec.khatmya.jobs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobRequest;
import com.evtetec.khatmya.App;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.SplashActivity;
import com.evtetec.khatmya.Utils.PrefsManger;

import java.util.concurrent.TimeUnit;

/**
 * A daily reminder for one wrd: once a day at its time it posts a notification naming the wrd,
 * unless notifications are switched off.
 */
public class TimeSync extends DailyJob {

    private static final String CHANNEL_ID = "awrad";
    private static final int MINUTES_PER_DAY = 24 * 60;

    /**
     * Schedules the job of this tag once a day, minutesAfterMidnight after midnight.
     */
    public static void schedule(Context context, String tag, int minutesAfterMidnight) {
        // The modulo keeps both bounds within one day, e.g. 285 gives start 17,100,000 ms and end
        // 17,160,000 ms, while 1439 gives an end of 0 because the next minute wraps past midnight.
        long start = TimeUnit.MINUTES.toMillis(minutesAfterMidnight % MINUTES_PER_DAY);
        long end = TimeUnit.MINUTES.toMillis((minutesAfterMidnight + 1) % MINUTES_PER_DAY);
        DailyJob.schedule(new JobRequest.Builder(tag), start, end);
    }

    @NonNull
    @Override
    protected DailyJobResult onRunDailyJob(@NonNull Params params) {
        Context context = getContext();
        // The setting is read on each run, so switching notifications off takes effect without
        // rescheduling anything.
        if (new PrefsManger(context).isNotificationEnabled()) {
            notify(context, params.getTag());
        }
        // SUCCESS is returned even when nothing was posted, so a day with notifications off is not
        // reported as a failure.
        return DailyJobResult.SUCCESS;
    }

    private void notify(Context context, String tag) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, so below that the channel id passed to the builder
        // is not backed by a created channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent openApp = PendingIntent.getActivity(context, 0,
                new Intent(context, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.book_placeholder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(wrdText(tag)))
                .setContentIntent(openApp)
                .setAutoCancel(true);
        // The id comes from the tag, so each wrd has its own notification slot and a later run of
        // the same tag replaces its earlier notification.
        manager.notify(tag.hashCode(), builder.build());
    }

    /**
     * Any tag other than the three listed, App.ASAS included, falls to wrd_asas.
     */
    private static int wrdText(String tag) {
        switch (tag) {
            case App.FT7_ALRASOL:
                return R.string.wrd_ft7_alrasol;
            case App.MAGMO3_ALSALAWAT:
                return R.string.wrd_magmo3_alsalawat;
            case App.ASRAR_NABWYA:
                return R.string.wrd_asrar_nabwya;
            default:
                return R.string.wrd_asas;
        }
    }
}
