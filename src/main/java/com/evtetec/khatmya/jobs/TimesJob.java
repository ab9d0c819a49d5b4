package com.evtetec.khatmya.jobs;

import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evtetec.khatmya.App;

/**
 * Builds the daily reminder job for each of the four wrd tags in App, and nothing for other tags.
 */
public class TimesJob implements JobCreator {

    private Context mContext;

    public TimesJob(Context context) {
        mContext = context;
    }

    @Override
    public Job create(String tag) {
        switch (tag) {
            case App.ASAS:
            case App.FT7_ALRASOL:
            case App.MAGMO3_ALSALAWAT:
            case App.ASRAR_NABWYA:
                return new TimeSync();
            default:
                return null;
        }
    }
}
