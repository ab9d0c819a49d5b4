package com.evtetec.khatmya;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evtetec.khatmya.apihandler.BaseApiHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import standin.StandInServer;

/**
 * Runs each test against its own stand-in server, with the app's server setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;
    /** The paths asked of the server that answerEveryCallWith started. */
    protected final List<String> mPaths = new CopyOnWriteArrayList<>();
    /** That server holds every answer until this is counted down. */
    protected volatile CountDownLatch mHold = new CountDownLatch(0);
    private MockWebServer mMock;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, new File("stubs/server/data"));
        System.setProperty(BaseApiHandler.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(BaseApiHandler.SERVER_PROPERTY);
        server.stop();
        mHold.countDown();
        if (mMock != null) {
            mMock.shutdown();
        }
    }

    /** Points the app at a server that answers every call with code and an empty list. */
    protected void answerEveryCallWith(int code) {
        mMock = new MockWebServer();
        mMock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                mPaths.add(request.getPath());
                mHold.await();
                return new MockResponse().setResponseCode(code).setBody("[]");
            }
        });
        System.setProperty(BaseApiHandler.SERVER_PROPERTY, mMock.url("/").toString());
    }

    /** Lets the main thread run, as the phone would, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The fragment on screen in the tab container. */
    protected static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a list row the way a finger does, through the list's touch listeners. */
    protected static void tapRow(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        // A pause first, so that taps in a row are not taken for a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
