/*
 * Fetches a list of HomeData items once the view exists and shows them in a ViewPager slider with
 * a page indicator. mMainActivity is captured in onCreate and supplies the waiting dialog and the
 * message context for the request. onCreateView must bind mViewPager and mIndicator before the
 * asynchronous response reaches setupVP. The slider adapter is handed this fragment, and the
 * public goToDetails method opens a PdfReaderFragment for an item that has a non-empty pdf value.
 */
package com.evtetec.khatmya.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.khatmya.App;
import com.evtetec.khatmya.MainActivity;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.Utils.Utils;
import com.evtetec.khatmya.adapter.viewPager.HomeSliderVPAdapter;
import com.evtetec.khatmya.apihandler.BaseApi;
import com.evtetec.khatmya.apihandler.BaseApiHandler;
import com.evtetec.khatmya.model.HomeData;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends RootFragment {

    private ViewPager mViewPager;
    private IndefinitePagerIndicator mIndicator;
    private MainActivity mMainActivity;
    private List<HomeData> mDataList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, because its mWaitingDialog field is used around the
        // request; any other host makes this cast throw ClassCastException.
        mMainActivity = (MainActivity) getActivity();
    }

    public static HomeFragment newInstance(int instanceNumber) {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        mViewPager = view.findViewById(R.id.home_fragment_viewPager);
        mIndicator = view.findViewById(R.id.home_fragment_indicator);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The request runs on every view creation, so coming back to this fragment after its view
        // was destroyed fetches the slider again.
        getHomeData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    private void getHomeData() {
        // When Utils.isConnectionOn returns false, only the offline message is shown; no request
        // is made and the pager gets no adapter.
        if (Utils.isConnectionOn(mMainActivity)) {
            // The dialog is shown before the call is enqueued, and each callback path dismisses it
            // first, whatever the outcome.
            mMainActivity.mWaitingDialog.show();

            BaseApi baseApi = BaseApiHandler.setupBaseApi("http://api.example/public/api/").create(BaseApi.class);
            Call<List<HomeData>> call = baseApi.getSlider();

            call.enqueue(new Callback<List<HomeData>>() {
                @Override
                public void onResponse(Call<List<HomeData>> call, Response<List<HomeData>> response) {
                    mMainActivity.mWaitingDialog.dismiss();
                    // isSuccessful is true only for 2xx status codes; any other status goes to the
                    // else branch and shows the generic message.
                    if (response.isSuccessful()) {
                        try {
                            // An exception from storing the list or building the pager is logged
                            // and turned into the generic message instead of reaching the
                            // callback's caller.
                            mDataList = response.body();
                            setupVP();
                        } catch (Exception e) {
                            Log.e("HomeData ERROR ", " " + e.getMessage());
                            Utils.showCustomMsg(mMainActivity, mMainActivity.getResources().getString(R.string.something_msg));
                        }
                    } else {
                        Utils.showCustomMsg(mMainActivity, mMainActivity.getResources().getString(R.string.something_msg));
                    }
                }

                @Override
                public void onFailure(Call<List<HomeData>> call, Throwable t) {
                    // onFailure handles cases where no usable response arrived, such as a network
                    // error, and gives the same generic message as a bad status.
                    mMainActivity.mWaitingDialog.dismiss();
                    Utils.showCustomMsg(mMainActivity, mMainActivity.getResources().getString(R.string.something_msg));
                    Log.e("HomeData Failure", "" + t.getMessage());
                }
            });

        } else {
            Utils.showOfflineMsg(mMainActivity);
        }
    }

    private void setupVP() {
        HomeSliderVPAdapter adapter = new HomeSliderVPAdapter(getActivity(), this, mDataList);
        mViewPager.setAdapter(adapter);
        // Rotating 180 degrees about the Y axis mirrors the pager, so pages advance right to left;
        // the indicator gets the same rotation below so its dots move with the pages.
        mViewPager.setRotationY(180f);
        mIndicator.attachToViewPager(mViewPager);
        mIndicator.setRotationY(180f);
    }

    public void goToDetails(HomeData data) {
        PdfReaderFragment pdfReaderFragment = new PdfReaderFragment();
        // The item is opened only when pdf is non-null and non-empty; otherwise the call does
        // nothing.
        if (data.getPdf() != null && !data.getPdf().isEmpty()) {
            Bundle bundle = new Bundle();
            // These two keys are the ones PdfReaderFragment.onCreate reads back for the file and
            // the title.
            bundle.putString(App.PDF_NAME, data.getPdf());
            bundle.putString(App.PDF_TITLE, data.getTitle());

            pdfReaderFragment.setArguments(bundle);

            mFragmentNavigation.pushFragment(pdfReaderFragment);
        }
    }
}
