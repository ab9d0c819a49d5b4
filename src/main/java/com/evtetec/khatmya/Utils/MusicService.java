package com.evtetec.khatmya.Utils;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.evtetec.khatmya.fragment.StudioFragment;

import java.io.IOException;

/**
 * Streams one studio voice at a time. The running indices are the ones the list's adapter passed
 * in, so it can tell which row plays; they are null while nothing plays.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static MusicService sInstance;

    private MediaPlayer mPlayer;
    private Integer mHeaderRunningIndex, mChildRunningIndex;

    /**
     * The running service, else null.
     */
    public static MusicService getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            nextAudio(intent.getIntExtra("HeaderPos", 0), intent.getIntExtra("ChildPos", 0),
                    intent.getStringExtra("ImagePath"));
        }
        return START_NOT_STICKY;
    }

    /**
     * Stops whatever plays and starts the given voice.
     */
    public void nextAudio(int headerPos, int childPos, String url) {
        releasePlayer();
        mHeaderRunningIndex = headerPos;
        mChildRunningIndex = childPos;
        refreshRows();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("MusicService", "" + e.getMessage());
            forceStopAudio(false);
        }
    }

    /**
     * Stops the voice and shows every row as idle again; stopService also ends the service.
     */
    public void forceStopAudio(boolean stopService) {
        releasePlayer();
        mHeaderRunningIndex = null;
        mChildRunningIndex = null;
        refreshRows();
        if (stopService) {
            stopSelf();
        }
    }

    public Integer getHeaderRunningIndex() {
        return mHeaderRunningIndex;
    }

    public Integer getChildRunningIndex() {
        return mChildRunningIndex;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        forceStopAudio(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        forceStopAudio(false);
        return true;
    }

    /**
     * Rebinds the studio list's rows, so each shows whether it plays.
     */
    private void refreshRows() {
        if (StudioFragment.mSoundsRvAdapter != null) {
            StudioFragment.mSoundsRvAdapter.notifyDataSetChanged();
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        sInstance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
