/*
 * Hosts the five bottom-bar tabs and, on start, refreshes prayer-based reminders.
 * FragNavController keeps one fragment stack per tab, with getRootFragment supplying each root;
 * bar taps switch tabs, the controller's own tab changes go back through the bar, and reselecting
 * a tab clears its stack. onCreate cancels every pending job, reschedules the four reminders
 * through TimeSync from timings in PrefsManger, then starts two network calls in a chain: location
 * by IP, then that place's monthly prayer times, whose entry for today is saved. Reminders
 * therefore use timings saved by an earlier start, because the new ones arrive after scheduling.
 */
package com.evtetec.khatmya;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.evtetec.khatmya.Utils.PrefsManger;
import com.evtetec.khatmya.Utils.Utils;
import com.evtetec.khatmya.apihandler.BaseApi;
import com.evtetec.khatmya.apihandler.BaseApiHandler;
import com.evtetec.khatmya.bottomNavControllers.FragNavController;
import com.evtetec.khatmya.bottomNavControllers.FragNavSwitchController;
import com.evtetec.khatmya.bottomNavControllers.FragNavTransactionOptions;
import com.evtetec.khatmya.bottomNavControllers.tabhistory.FragNavTabHistoryController;
import com.evtetec.khatmya.fragment.AwradFragment;
import com.evtetec.khatmya.fragment.HomeFragment;
import com.evtetec.khatmya.fragment.LibraryFragment;
import com.evtetec.khatmya.fragment.RootFragment;
import com.evtetec.khatmya.fragment.SettingFragment;
import com.evtetec.khatmya.fragment.StudioFragment;
import com.evtetec.khatmya.jobs.TimeSync;
import com.evtetec.khatmya.model.UserLocation;
import com.evtetec.khatmya.model.prayer.GetTimes;
import com.evtetec.khatmya.model.prayer.PrayerTime;
import com.evtetec.khatmya.model.prayer.Timings;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements
        FragNavController.TransactionListener,
        FragNavController.RootFragmentListener, RootFragment.FragmentNavigation {

    private FragNavController mNavController;

    public BottomBar mBottomBar;

    /**
     * Positions must match the bottom bar's tab order, the count 5 passed to rootFragmentListener,
     * and the cases in getRootFragment, since switchTab(index) selects the bar tab at that same
     * position.
     */
    public final int INDEX_HOME = 0;
    public final int INDEX_LIB = 1;
    public final int INDEX_AWRAD = 2;
    public final int INDEX_STUDIO = 3;
    public final int INDEX_SETTING = 4;

    public SimpleDateFormat mSimpleDateFormat;
    public PrefsManger mPrefsManger;
    public WaitingDialog mWaitingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPrefsManger = new PrefsManger(this);
        mWaitingDialog = new WaitingDialog(this);
        mSimpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        mBottomBar = findViewById(R.id.bottomBar);

        // Only a fresh start selects the first tab; after recreation the controller restores the
        // saved tab, and shouldLoadDefault is also passed to setOnTabSelectListener to say whether
        // the current tab is reported at once.
        boolean shouldLoadDefault = false;
        if (savedInstanceState == null) {
            shouldLoadDefault = true;
        }

        if (shouldLoadDefault) {
            mBottomBar.selectTabAtPosition(0);
        }

        // savedInstanceState lets the builder restore every tab's stack; UNIQUE_TAB_HISTORY
        // decides which tab back navigation returns to, and the switch controller keeps the bar's
        // selected tab in step with tab changes the controller makes itself.
        mNavController = FragNavController.newBuilder(savedInstanceState, getSupportFragmentManager(), R.id.container)
                .transactionListener(this)
                .rootFragmentListener(this, 5)
                .popStrategy(FragNavTabHistoryController.UNIQUE_TAB_HISTORY)
                .switchController(new FragNavSwitchController() {
                    @Override
                    public void switchTab(int index, FragNavTransactionOptions transactionOptions) {
                        mBottomBar.selectTabAtPosition(index);
                    }
                })
                .build();

        mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                // Tab ids without a case are ignored, leaving the current tab showing.
                switch (tabId) {
                    case R.id.navigation_home:
                        mNavController.switchTab(INDEX_HOME);
                        break;
                    case R.id.navigation_lib:
                        mNavController.switchTab(INDEX_LIB);
                        break;
                    case R.id.navigation_awrad:
                        mNavController.switchTab(INDEX_AWRAD);
                        break;
                    case R.id.navigation_studio:
                        mNavController.switchTab(INDEX_STUDIO);
                        break;
                    case R.id.navigation_setting:
                        mNavController.switchTab(INDEX_SETTING);
                        break;
                }
            }
        }, shouldLoadDefault);

        mBottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                // Reselecting the shown tab drops its stacked fragments, returning to that tab's
                // root.
                mNavController.clearStack();
            }
        });

        // Every pending job is cancelled by its tag before setupNotificationJob schedules the
        // reminders again, so repeated starts do not pile up old requests.
        Set<JobRequest> allJobRequests = JobManager.instance().getAllJobRequests();
        if(!allJobRequests.isEmpty()){
            for(JobRequest request : allJobRequests){
                JobManager.instance().cancelAllForTag(request.getTag());
            }
        }

        // setupNotificationJob reads timings already saved, because the location and prayer-time
        // calls started here finish asynchronously after it returns.
        getUserLocation();
        setupNotificationJob();
        getFBToken();
    }

    @Override
    public void onBackPressed() {
        // popFragment returns false when the current tab is at its root; only then does back leave
        // the activity, after locking orientation to portrait.
        if (!mNavController.popFragment()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The per-tab stacks are saved with the activity state and read back by the builder in
        // onCreate.
        if (mNavController != null) {
            mNavController.onSaveInstanceState(outState);
        }
    }

    @Override
    public void pushFragment(Fragment fragment) {
        if (mNavController != null) {
            mNavController.pushFragment(fragment);
        }
    }

    @Override
    public void onTabTransaction(Fragment fragment, int index) {
        // The Up arrow shows only when the current tab has fragments above its root; both
        // transaction listeners recompute it after every change.
        if (getSupportActionBar() != null && mNavController != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(!mNavController.isRootFragment());
        }
    }

    @Override
    public void onFragmentTransaction(Fragment fragment, FragNavController.TransactionType transactionType) {
        if (getSupportActionBar() != null && mNavController != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(!mNavController.isRootFragment());
        }
    }

    @Override
    public Fragment getRootFragment(int index) {
        switch (index) {
            case INDEX_HOME:
                return HomeFragment.newInstance(0);
            case INDEX_LIB:
                return LibraryFragment.newInstance(0);
            case INDEX_AWRAD:
                return AwradFragment.newInstance(0);
            case INDEX_STUDIO:
                return StudioFragment.newInstance(0);
            case INDEX_SETTING:
                return SettingFragment.newInstance(0);
        }
        throw new IllegalStateException("Need to send an index that we know");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up pops one fragment; every item is reported as handled, including ones this method does
        // nothing with.
        if (item.getItemId() == android.R.id.home) {
            mNavController.popFragment();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * this function to get the notification fb token.
     **/
    private void getFBToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        // The token is sent on each start; the listener is tied to this activity,
                        // so it is dropped once the activity stops.
                        Utils.sendTokenToServer(MainActivity.this, newToken);
                    }
                });
    }

    /**
     * this function to get data from third party to get user location by ip (country, city, ....etc)
     **/
    private void getUserLocation() {
        BaseApi baseApi = BaseApiHandler.setupBaseApi("http://ip-api.com/").create(BaseApi.class);
        baseApi.getUserLocation().enqueue(new Callback<UserLocation>() {
            @Override
            public void onResponse(Call<UserLocation> call, Response<UserLocation> response) {
                if (response.isSuccessful()) {
                    try {
                        // Country and city are stored before getPrayerTimes runs, since that call
                        // reads them back from PrefsManger; a null body throws inside the try and
                        // is only logged, so no prayer request follows.
                        UserLocation userLocation = response.body();
                        mPrefsManger.setUserCountry(userLocation.getCountry());
                        mPrefsManger.setUserCity(userLocation.getCity());
                        getPrayerTimes();
                    } catch (Exception e) {
                        Log.e(" Ex / ", e.getMessage() + "");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLocation> call, Throwable t) {
                Log.e(" Fail / ", t.getMessage() + "");
            }
        });
    }

    /**
     * this function to get prayers times from third party
     **/
    private void getPrayerTimes() {
        BaseApi baseApi = BaseApiHandler.setupBaseApi("http://api.aladhan.com/v1/").create(BaseApi.class);
        // calendar holds today; Calendar.MONTH counts from zero, so +1 sends the calendar month,
        // e.g. March is 2 here and sent as 3.
        final Calendar calendar = Calendar.getInstance();
        baseApi.getTimes(mPrefsManger.getUserCity(),
                mPrefsManger.getUserCountry(),
                5,
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.YEAR)).enqueue(new Callback<GetTimes>() {
            @Override
            public void onResponse(Call<GetTimes> call, Response<GetTimes> response) {
                if (response.isSuccessful()) {
                    try {
                        List<PrayerTime> prayerTimes = response.body().getTimeList();
                        /**
                         * loop for prayers response to save the current day times.
                         **/
                        for (int i = 0; i < prayerTimes.size(); i++) {
                            PrayerTime tempData = prayerTimes.get(i);
                            Calendar temCal = Calendar.getInstance();
                            // Dates are parsed with mSimpleDateFormat, dd MMM yyyy in English; a
                            // date in another form throws ParseException, caught below, which ends
                            // the loop with later entries unchecked.
                            temCal.setTime(mSimpleDateFormat.parse(tempData.getDate().getReadable()));
                            // Year, month and day must all match today; if no entry matches,
                            // nothing is saved and the earlier timings stay in place.
                            if (calendar.get(Calendar.YEAR) == temCal.get(Calendar.YEAR) &&
                                    calendar.get(Calendar.MONTH) == temCal.get(Calendar.MONTH) &&
                                    calendar.get(Calendar.DAY_OF_MONTH) == temCal.get(Calendar.DAY_OF_MONTH)) {
                                mPrefsManger.savePrayerTiming(tempData.getTimings());
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Log.e(" Ex / ", e.getMessage() + "");
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTimes> call, Throwable t) {
                Log.e(" Fail / ", t.getMessage() + "");
            }
        });
    }

    private void setupNotificationJob() {

        /**
         * calculate the notification time for each times.
         **/
        Timings timings = mPrefsManger.loadPrayerTiming();
        if (timings != null) {
            // Fajr and Isha become minutes after midnight plus 30, e.g. a Fajr of 04:45 gives 285
            // + 30 = 315. The other two reminders keep their fixed defaults, and with no saved
            // timings, as on a first start, all four use App's defaults.
            App.ASAS_TIME = getTimeInMints(timings.getFajr()) + 30;
            App.ASRAR_NABWYA_TIME = getTimeInMints(timings.getIsha()) + 30;
        }

        // The two replaced values stay in App's static fields for the rest of the process.
        TimeSync.schedule(this, App.ASAS, App.ASAS_TIME);
        TimeSync.schedule(this, App.FT7_ALRASOL, App.FT7_ALRASOL_TIME);
        TimeSync.schedule(this, App.MAGMO3_ALSALAWAT, App.MAGMO3_ALSALAWAT_TIME);
        TimeSync.schedule(this, App.ASRAR_NABWYA, App.ASRAR_NABWYA_TIME);
    }

    /**
     * Expects two-digit hours at characters 0 to 1 and minutes at 3 to 4, e.g. 18:07 gives 18*60 +
     * 7 = 1087; anything after the minutes is ignored. A shorter string throws
     * StringIndexOutOfBoundsException, non-digits throw NumberFormatException, and neither is
     * caught here.
     */
    private int getTimeInMints(String timeData) {
        String hours = timeData.substring(0, 2);

        String mins = timeData.substring(3, 5);

        return (Integer.parseInt(hours) * 60) + Integer.parseInt(mins);
    }
}
