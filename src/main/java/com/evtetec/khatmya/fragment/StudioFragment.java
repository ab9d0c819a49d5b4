/*
 * Fetches a list of named sound groups and shows them as expandable groups in a RecyclerView, one
 * group per Studio. onViewCreated tints the header image and starts the fetch. A successful
 * response is copied into new Studio objects and handed to a new SoundsRvAdapter, which is also
 * published through a static field. If MusicService reports a running header index, the matching
 * group is expanded so the playing sound is visible.
 */
package com.evtetec.khatmya.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.khatmya.App;
import com.evtetec.khatmya.MainActivity;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.Utils.MusicService;
import com.evtetec.khatmya.Utils.PrefsManger;
import com.evtetec.khatmya.Utils.Utils;
import com.evtetec.khatmya.adapter.Expand.SoundsRvAdapter;
import com.evtetec.khatmya.apihandler.BaseApi;
import com.evtetec.khatmya.apihandler.BaseApiHandler;
import com.evtetec.khatmya.model.studio.Studio;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudioFragment extends RootFragment {
    private MainActivity mMainActivity;
    private RecyclerView mStudioRv;
    private TextView mTitle;
    private ImageView mStudioIv;

    /**
     * This field is replaced on every setupRP call, so it refers to the adapter of the most
     * recently loaded list; it is cleared when this fragment is destroyed.
     */
    public static SoundsRvAdapter mSoundsRvAdapter;
    /**
     * Rebuilt from scratch on each successful fetch.
     */
    private List<Studio> mStudioList;

    private PrefsManger mPrefsManger;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = (MainActivity) getActivity();
    }

    public static StudioFragment newInstance(int sectionNumber) {
        Bundle args = new Bundle();
        StudioFragment fragment = new StudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_studio, container, false);
        mStudioIv = rootView.findViewById(R.id.studioIv);
        mTitle = rootView.findViewById(R.id.studio_title);
        mTitle.setTypeface(App.mArabicFont);
        mStudioRv = rootView.findViewById(R.id.studioRv);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // SRC_ATOP paints the red over the image's opaque pixels only, so the icon keeps its shape
        // and transparency.
        mStudioIv.setColorFilter(ContextCompat.getColor(mMainActivity, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
        mPrefsManger = new PrefsManger(getActivity());
        getStudio();
    }

    private void getStudio() {

        // When offline, only the offline message is shown, and the list keeps any adapter it
        // already had.
        if (Utils.isConnectionOn(mMainActivity)) {
            mMainActivity.mWaitingDialog.show();
            BaseApi baseApi = BaseApiHandler.setupBaseApi("http://app-backend.example/public/api/").create(BaseApi.class);
            Call<List<Studio>> call = baseApi.getSounds();
            call.enqueue(new Callback<List<Studio>>() {
                @Override
                public void onResponse(Call<List<Studio>> call, Response<List<Studio>> response) {
                    // The dialog is dismissed before the result is checked, so it closes on every
                    // outcome.
                    mMainActivity.mWaitingDialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            // A null body makes setupRP throw a NullPointerException on size(),
                            // which is caught below and shows the generic message.
                            setupRP(response.body());
                        } catch (Exception e) {
                            Log.e("Studio ERROR ", " " + e.getMessage());
                            Utils.showCustomMsg(mMainActivity, mMainActivity.getResources().getString(R.string.something_msg));
                        }
                    } else {
                        Utils.showCustomMsg(mMainActivity, mMainActivity.getResources().getString(R.string.something_msg));
                    }
                }

                @Override
                public void onFailure(Call<List<Studio>> call, Throwable t) {
                    mMainActivity.mWaitingDialog.dismiss();
                    Utils.showCustomMsg(mMainActivity, mMainActivity.getResources().getString(R.string.something_msg));
                    Log.e("Studio Failure", "" + t.getMessage());
                }
            });
        } else Utils.showOfflineMsg(mMainActivity);
    }


    private void setupRP(List<Studio> soundsList) {
        // Only the name and voices of each response item are copied into new Studio objects, so
        // the adapter gets its own group instances.
        mStudioList = new ArrayList<>();
        for (int i = 0; i < soundsList.size(); i++) {
            Studio studio = new Studio(soundsList.get(i).getName(), soundsList.get(i).getVoices());
            mStudioList.add(studio);
        }
        // A new layout manager and adapter are set on each call, replacing any previous list
        // state, including expanded groups.
        mStudioRv.setLayoutManager(new LinearLayoutManager(mMainActivity, LinearLayoutManager.VERTICAL, false));
        mSoundsRvAdapter = new SoundsRvAdapter(mMainActivity, this, mStudioList);
        mStudioRv.setAdapter(mSoundsRvAdapter);

        // Expand the group whose sound is currently playing (header index is 1-based)
        MusicService musicService = MusicService.getInstance();
        // A missing service instance or a null index leaves every group collapsed.
        if (musicService != null && musicService.getHeaderRunningIndex() != null) {
            for (int i = 0; i < mStudioList.size(); i++) {
                Studio studio = mStudioList.get(i);
                // An index of 3 matches i = 2, the third group. An index of 0, or one larger than
                // the list size, matches no group.
                if (musicService.getHeaderRunningIndex() - 1 == i) {
                    // This check keeps the toggle from collapsing a group that is already
                    // expanded.
                    if (!mSoundsRvAdapter.isGroupExpanded(studio))
                        mSoundsRvAdapter.toggleGroup(studio);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field releases the adapter, which holds this fragment and the
        // activity. Code that reads the field must therefore handle null after this fragment is
        // destroyed.
        mSoundsRvAdapter = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false, reporting the event as not consumed.
        return false;
    }
}
