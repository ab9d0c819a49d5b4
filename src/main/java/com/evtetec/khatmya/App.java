/*
 * Sets up process-wide state before any screen runs: the job manager with its job creator,
 * multidex and Firebase when the base context attaches, then the app folder on external storage
 * and the Arabic typeface in onCreate. Other classes read the static keys, the four reminder
 * times, the folder and the font directly from here, and MainActivity may replace two of the times
 * before scheduling.
 */
package com.evtetec.khatmya;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.evernote.android.job.JobManager;
import com.google.firebase.FirebaseApp;
import com.evtetec.khatmya.jobs.TimesJob;

import java.io.File;

public class App extends Application {
    public static final String BOOK_TITLE_KEY = "BookTitle";
    public static final String BOOK_DATA_KEY = "BookData";
    public static final String PDF_NAME = "PdfName";
    public static final String PDF_TITLE = "PdfTitle";
    public static final String HOME_DATA_KEY = "HomeData";

    public static final String ASAS = "AsasRotb";
    public static final String FT7_ALRASOL = "Fat7Alrasol";
    public static final String MAGMO3_ALSALAWAT = "Magmo3Alsalawat";
    public static final String ASRAR_NABWYA = "AsrarAlnabawya";

    /**
     * Times are minutes after midnight, the unit MainActivity.setupNotificationJob writes into
     * them, so 330 is 05:30. They are defaults, not final, so saved prayer timings can replace
     * them.
     */
    public static int ASAS_TIME = 330;
    public static int FT7_ALRASOL_TIME = 540;
    public static int MAGMO3_ALSALAWAT_TIME = 600;
    public static int ASRAR_NABWYA_TIME = 1200;

    public static final String WRD_TITLE_KEY = "WrdTitle";
    public static final String WRD_DATA_KEY = "WrdData";

    /**
     * Both stay null until onCreate runs; WaitingDialog reads the font when it builds its text
     * view.
     */
    public static File mAppDirFile;
    public static Typeface mArabicFont;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        JobManager.create(this).addJobCreator(new TimesJob(base));
        MultiDex.install(this);
        FirebaseApp.initializeApp(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The path is the external storage root plus the app name; SplashActivity checks for it
        // again and creates it if it is still missing when its delay ends.
        mAppDirFile = new File((Environment.getExternalStorageDirectory()) + "/" + getResources().getString(R.string.app_name));
        if (!mAppDirFile.exists()) {
            mAppDirFile.mkdirs();
        }
        mArabicFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/NeoSansArabic.ttf");
    }
}
