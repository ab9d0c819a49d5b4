/*
 * Checks the contact tab. Each contact row turns the loaded data into an Intent, which
 * tapAndGetIntent reads from the activity's started-activity queue, and a tap that starts nothing
 * yields null. Other tests cover taps made before the data has loaded, a link no app can take, and
 * the notification switch, whose state PrefsManger keeps across two activity starts.
 */
package com.evtetec.khatmya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.evtetec.khatmya.Utils.PrefsManger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTestBase {

    /**
     * getNextStartedActivity also removes the Intent from the queue, so each call sees only what
     * its own tap started.
     */
    private static Intent tapAndGetIntent(MainActivity activity, int id) {
        tap(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void contactRowsOpenTheirAppsAndEmptyFieldsDoNothing() {
        MainActivity activity = startMain().get();
        tap(activity.findViewById(R.id.navigation_setting));
        TextView phone = activity.findViewById(R.id.contact_fragment_phoneTv);
        // Non-empty phone text is the sign that the contact data has loaded.
        waitUntil(() -> phone.getText().length() > 0);
        assertEquals("12 Al-Azhar Street, Cairo, Egypt", ((TextView) activity.findViewById(R.id.contact_fragment_addressTv)).getText().toString());
        assertEquals("info@awrad.example", ((TextView) activity.findViewById(R.id.contact_fragment_mailTv)).getText().toString());

        Intent map = tapAndGetIntent(activity, R.id.contact_fragment_addressLayout);
        // The address row asks the maps app for navigation to coordinates, not to the address
        // text.
        assertEquals(Uri.parse("google.navigation:q=30.0459,31.2625"), map.getData());
        assertEquals("com.google.android.apps.maps", map.getPackage());
        Intent dial = tapAndGetIntent(activity, R.id.contact_fragment_phoneTv);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes through Uri.encode, so its spaces and plus sign appear escaped after
        // tel:.
        assertEquals("tel:" + Uri.encode("+20 2 2345 6789"), dial.getData().toString());
        // The mail row's started Intent wraps the mail Intent in EXTRA_INTENT, as a chooser does,
        // and the address is read from the inner one.
        Intent mail = tapAndGetIntent(activity, R.id.contact_fragment_mailTv).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@awrad.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(Uri.parse("https://www.youtube.com/"), tapAndGetIntent(activity, R.id.contact_fragment_tubeLayout).getData());
        assertEquals(Uri.parse("https://soundcloud.com/"), tapAndGetIntent(activity, R.id.contact_fragment_soundLayout).getData());
        // The last row must start nothing, as its field is expected to be empty.
        assertNull(tapAndGetIntent(activity, R.id.contact_fragment_instaLayout));
    }

    @Test
    public void tapsBeforeTheDataLoadsOrWithNoAppForTheLinkDoNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the contact data never arrives; the saved info is put back before
        // the second start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = startMain().get();
        tap(offline.findViewById(R.id.navigation_setting));
        assertNull(tapAndGetIntent(offline, R.id.contact_fragment_phoneTv));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // checkActivities(true) makes Robolectric's startActivity throw ActivityNotFoundException
        // when nothing resolves the Intent, so the video link, with no app for it, must end with
        // no started activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = startMain().get();
        tap(activity.findViewById(R.id.navigation_setting));
        TextView phone = activity.findViewById(R.id.contact_fragment_phoneTv);
        waitUntil(() -> phone.getText().length() > 0);
        assertNull(tapAndGetIntent(activity, R.id.contact_fragment_tubeLayout));
    }

    @Test
    public void theNotificationSwitchIsKeptAcrossRestarts() {
        MainActivity activity = startMain().get();
        tap(activity.findViewById(R.id.navigation_setting));
        SwitchCompat notifications = activity.findViewById(R.id.notificationSwitch);
        // The switch must start checked, and one tap turns it off.
        assertEquals(true, notifications.isChecked());
        tap(notifications);
        activity.finish();

        MainActivity restarted = startMain().get();
        // The stored flag is read straight through PrefsManger before the switch is checked for
        // the same state on the new activity.
        assertFalse(new PrefsManger(restarted).isNotificationEnabled());
        tap(restarted.findViewById(R.id.navigation_setting));
        assertFalse(((SwitchCompat) restarted.findViewById(R.id.notificationSwitch)).isChecked());
    }
}
