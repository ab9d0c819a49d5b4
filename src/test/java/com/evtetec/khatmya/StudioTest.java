/*
 * Checks the studio tab's expandable list of voice groups and its link to MusicService. A header
 * tap expands or collapses its group, and a play tap starts MusicService with the voice URL. The
 * play icons and name colours must follow the service's running indexes, after the activity is
 * recreated and when playback ends. The service is built by hand from the captured Intent because
 * Robolectric only records started services.
 */
package com.evtetec.khatmya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.evtetec.khatmya.Utils.MusicService;
import com.evtetec.khatmya.adapter.Expand.SoundsChildAdapter;
import com.evtetec.khatmya.adapter.Expand.SoundsHeaderAdapter;
import com.evtetec.khatmya.adapter.Expand.SoundsRvAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class StudioTest extends AppTestBase {

    /**
     * Compares the icon's bitmap pixels with the drawable resource, since an ImageView does not
     * expose a resource id; both must be BitmapDrawables or the casts fail.
     */
    private static boolean shows(ImageView icon, int drawable) {
        return ((BitmapDrawable) icon.getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) icon.getResources().getDrawable(drawable)).getBitmap());
    }

    /**
     * Positions are flat and count headers and visible voices together, so the same voice moves
     * when a group above it opens or closes.
     */
    private static SoundsChildAdapter row(RecyclerView list, int flatPosition) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(flatPosition) != null);
        return (SoundsChildAdapter) list.findViewHolderForAdapterPosition(flatPosition);
    }

    private static RecyclerView openStudio(MainActivity activity) {
        tap(activity.findViewById(R.id.navigation_studio));
        RecyclerView list = shown(activity).getView().findViewById(R.id.studioRv);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void voicesPlaySwitchPauseAndShowPlayAgainWhenTheyEnd() {
        String url = server.baseUrl() + "/files/tone.wav";
        // Gives the voice URL a 60 s duration with no preparation delay, so the player can prepare
        // it and finishes once the looper passes 60 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();
        RecyclerView list = openStudio(activity);
        assertEquals(3, list.getAdapter().getItemCount());

        SoundsHeaderAdapter header = (SoundsHeaderAdapter) list.findViewHolderForAdapterPosition(0);
        tap(header.itemView);
        // With all groups closed, the 3 rows are 3 headers. Opening group 0 adds its two voices at
        // flat positions 1 and 2, giving 5, and group 1's header moves to position 3.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(ContextCompat.getColor(activity, R.color.colorRed), header.getTitle().getCurrentTextColor());
        tap(header.itemView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(ContextCompat.getColor(activity, R.color.colorBlack), header.getTitle().getCurrentTextColor());
        // The third tap leaves group 0 open for the rest of the test.
        tap(header.itemView);

        tap(row(list, 1).getPlayIv());
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(url, started.getStringExtra("ImagePath"));
        // Only once the service has been created and given the Intent does row 1 have to show
        // pause and a red name.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, started).create().startCommand(0, 1);
        assertTrue(shows(row(list, 1).getPlayIv(), R.drawable.pause));
        assertEquals(ContextCompat.getColor(activity, R.color.colorRed), row(list, 1).getNameTv().getCurrentTextColor());

        tap(row(list, 2).getPlayIv());
        // Starting voice 2 must turn row 1 back to play; tapping the playing voice again pauses it
        // and clears the child index.
        waitUntil(() -> shows(row(list, 1).getPlayIv(), R.drawable.play));
        assertTrue(shows(row(list, 2).getPlayIv(), R.drawable.pause));
        tap(row(list, 2).getPlayIv());
        assertNull(MusicService.getInstance().getChildRunningIndex());
        assertTrue(shows(row(list, 2).getPlayIv(), R.drawable.play));

        // Reloaded while a voice plays below an open group, the tab opens the voice's group again;
        // when it ends, all show play.
        tap(list.findViewHolderForAdapterPosition(3).itemView);
        // Group 1 is now open below group 0, so row 4 is its first voice. After recreation only
        // group 1 is open, which puts that voice at row 2.
        tap(row(list, 4).getPlayIv());
        activity = controller.recreate().get();
        RecyclerView again = shown(activity).getView().findViewById(R.id.studioRv);
        waitUntil(() -> again.getAdapter() != null && again.getChildCount() > 0);
        assertTrue(((SoundsRvAdapter) again.getAdapter()).isGroupExpanded(1));
        assertFalse(((SoundsRvAdapter) again.getAdapter()).isGroupExpanded(0));
        assertTrue(shows(row(again, 2).getPlayIv(), R.drawable.pause));
        // 61 s of looper time runs past the 60 s duration, so playback ends and the header index
        // must be cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(MusicService.getInstance().getHeaderRunningIndex());
        waitUntil(() -> shows(row(again, 2).getPlayIv(), R.drawable.play));
        service.destroy();
    }
}
