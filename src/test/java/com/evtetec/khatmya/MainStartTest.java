/*
 * Checks three effects of starting the main screen. Location and today's prayer timings are saved,
 * and four daily reminders are scheduled, with the two prayer-based ones moved to the saved
 * timings on the next start. A reminder run posts its notification only while notifications are
 * enabled. The push token is sent to the backend. pendingReminders turns the scheduled job
 * requests into a tag-to-minute map so the test can compare start times.
 */
package com.evtetec.khatmya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.evtetec.khatmya.Utils.PrefsManger;
import com.evtetec.khatmya.model.prayer.Timings;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

/**
 * What every start of the main screen does: location and prayer times, reminders, push token.
 */
public class MainStartTest extends AppTestBase {

    private static Map<String, Long> pendingReminders() {
        Map<String, Long> starts = new HashMap<>();
        for (JobRequest request : JobManager.instance().getAllJobRequests()) {
            // Start milliseconds become minutes, e.g. 17,100,000 / 60000 = 285; a missing extra
            // reads as -1 / 60000, which is 0 in long division.
            starts.put(request.getTag(), request.getExtras().getLong("EXTRA_START_MS", -1) / 60000);
        }
        return starts;
    }

    @Test
    public void locationAndTodaysTimingsAreSavedAndSetTheNextStartsReminders() {
        MainActivity activity = startMain().get();
        PrefsManger prefs = new PrefsManger(activity);
        // The timings are saved asynchronously, so the check waits for them before reading
        // anything.
        waitUntil(() -> prefs.loadPrayerTiming() != null);
        assertEquals("Egypt", prefs.getUserCountry());
        assertEquals("Cairo", prefs.getUserCity());
        // The stand-in's Cairo calendar: day 1 at 04:45 and 18:50, each later day a minute later.
        int day = LocalDate.now().getDayOfMonth();
        Timings today = prefs.loadPrayerTiming();
        assertEquals(LocalTime.of(4, 45).plusMinutes(day - 1) + " (EET)", today.getFajr());
        assertEquals(LocalTime.of(18, 50).plusMinutes(day - 1) + " (EET)", today.getIsha());
        // Four reminders already exist after the first start, before any timings were saved.
        assertEquals(4, pendingReminders().size());

        // The second start reads the saved timings and reschedules the reminders.
        startMain();
        Map<String, Long> starts = pendingReminders();
        // Still four, so rescheduling a tag does not add a second request for it.
        assertEquals(4, starts.size());
        // Fajr plus 30 minutes, e.g. on day 1 this is 285 + 30 = 315; Isha below works the same
        // way, giving 1130 + 30 = 1160 on day 1.
        assertEquals(4 * 60 + 45 + day - 1 + 30, (long) starts.get(App.ASAS));
        // These two reminders stay at fixed times, 09:00 and 10:00.
        assertEquals(540, (long) starts.get(App.FT7_ALRASOL));
        assertEquals(600, (long) starts.get(App.MAGMO3_ALSALAWAT));
        assertEquals(18 * 60 + 50 + day - 1 + 30, (long) starts.get(App.ASRAR_NABWYA));
    }

    @Test
    public void aReminderPostsItsNotificationOnlyWhenEnabled() {
        MainActivity activity = startMain().get();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Built directly so that executeJobRequest runs the job here and its notification can be
        // checked straight after.
        JobProxy.Common proxy = new JobProxy.Common(Robolectric.setupService(PlatformJobService.class), new JobCat("test"), 0);
        JobRequest asas = null;
        // The loop keeps the last request found for the ASAS tag.
        for (JobRequest request : JobManager.instance().getAllJobRequestsForTag(App.ASAS)) {
            asas = request;
        }

        // With notifications off the run must post nothing.
        new PrefsManger(activity).setNotification(false);
        proxy.executeJobRequest(asas, null);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        new PrefsManger(activity).setNotification(true);
        proxy.executeJobRequest(asas, null);
        // The earlier run posted nothing, so index 0 is the notification from this run.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // ASAS takes the default text branch of the reminder job.
        assertEquals(activity.getString(R.string.wrd_asas), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void thePushTokenReachesTheBackend() {
        startMain();
        // The token upload is asynchronous, so the check waits until the server has recorded one.
        waitUntil(() -> !server.tokens().isEmpty());
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), server.tokens().get(0));
    }
}
