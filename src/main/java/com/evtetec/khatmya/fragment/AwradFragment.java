/*
 * Screen that downloads the top-level list of Wrd items from the API and shows it in a
 * RecyclerView. getAwrad runs from onViewCreated and shows the activity's waiting dialog. On a
 * successful response it stores the list in mWrdList and calls setupRv. Tapping a row reads
 * mWrdList at that position and pushes either a nested AwradSectionFragment for the item's
 * children or a PdfReaderFragment for its PDF. The host activity is cached in onCreate and used
 * for the dialog, the connectivity check and the messages.
 */
package com.evtetec.khatmya.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtetec.khatmya.App;
import com.evtetec.khatmya.MainActivity;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.Utils.RecyclerItemClickListener;
import com.evtetec.khatmya.Utils.Utils;
import com.evtetec.khatmya.adapter.AwradRvAdapter;
import com.evtetec.khatmya.apihandler.BaseApi;
import com.evtetec.khatmya.apihandler.BaseApiHandler;
import com.evtetec.khatmya.model.Wrd;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AwradFragment extends RootFragment {

    /**
     * Set only from a successful response. The click listener reads it by adapter position, so it
     * must be the same list that was passed to the adapter.
     */
    private List<Wrd> mWrdList;

    private RecyclerView mAwradRv;
    private AwradRvAdapter mAwradRvAdapter;

    private TextView mTitle;

    private MainActivity mMainActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is MainActivity; getAwrad relies on its waiting dialog.
        mMainActivity = (MainActivity) getActivity();
    }

    public static AwradFragment newInstance(int num){
        Bundle bundle = new Bundle();
        AwradFragment awradFragment =new AwradFragment();
        awradFragment.setArguments(bundle);
        return awradFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_awrad,container,false);

        mTitle = view.findViewById(R.id.awrad_fragment_title);
        mAwradRv = view.findViewById(R.id.awrad_fragment_rv);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mTitle.setTypeface(App.mArabicFont);
        getAwrad();
    }

    private void getAwrad(){
        // Without a connection no request is made and only the offline message is shown.
        if (Utils.isConnectionOn(mMainActivity)){
            mMainActivity.mWaitingDialog.show();
            BaseApiHandler.setupBaseApi("http://api.example/public/api/").create(BaseApi.class).getAwrad().enqueue(new Callback<List<Wrd>>() {
                @Override
                public void onResponse(Call<List<Wrd>> call, Response<List<Wrd>> response) {
                    // Dismissed first in both callbacks, so the dialog closes whatever the
                    // outcome.
                    mMainActivity.mWaitingDialog.dismiss();
                    if (response.isSuccessful()){
                        // Errors while reading the body or building the list are logged and shown
                        // as the generic message instead of escaping the callback.
                        try {
                            mWrdList = response.body();
                            setupRv();
                        }catch (Exception e){
                            Log.e("Awrad ERROR " , " "+e.getMessage());
                            Utils.showCustomMsg(mMainActivity,
                                    mMainActivity.getResources().getString(R.string.something_msg));
                        }
                    }else{
                        // Responses that are not successful get the same generic message as
                        // failures.
                        Utils.showCustomMsg(mMainActivity,
                                mMainActivity.getResources().getString(R.string.something_msg));
                    }
                }

                @Override
                public void onFailure(Call<List<Wrd>> call, Throwable t) {
                    mMainActivity.mWaitingDialog.dismiss();
                    Utils.showCustomMsg(mMainActivity,
                            mMainActivity.getResources().getString(R.string.something_msg));
                    Log.e("Awrad Failure",""+t.getMessage());
                }
            });
        }else {
            Utils.showOfflineMsg(mMainActivity);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports touch events as not consumed.
        return false;
    }

    private void setupRv() {
        mAwradRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAwradRvAdapter = new AwradRvAdapter(getActivity(), mWrdList);
        mAwradRv.setAdapter(mAwradRvAdapter);
        mAwradRv.setItemAnimator(new DefaultItemAnimator());
        mAwradRv.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Wrd wrd = mWrdList.get(position);
                        // Children win over a PDF. An item with a non-empty child list opens a
                        // section screen, one with only a PDF opens the reader, and one with
                        // neither does nothing.
                        if (wrd.getChild()!=null&&!wrd.getChild().isEmpty()) {
                            AwradSectionFragment awradSectionFragment = new AwradSectionFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(App.WRD_TITLE_KEY,wrd.getName());
                            // The children travel as a Gson JSON string under WRD_DATA_KEY, which
                            // AwradSectionFragment decodes back into a List<Wrd>.
                            bundle.putString(App.WRD_DATA_KEY,new Gson().toJson(wrd.getChild()));
                            awradSectionFragment.setArguments(bundle);
                            mFragmentNavigation.pushFragment(awradSectionFragment);
                        } else if (wrd.getPdf()!=null){
                            PdfReaderFragment  pdfReaderFragment = new PdfReaderFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(App.PDF_NAME,wrd.getPdf());
                            bundle.putString(App.PDF_TITLE,wrd.getName());
                            pdfReaderFragment.setArguments(bundle);
                            mFragmentNavigation.pushFragment(pdfReaderFragment);
                        }
                    }
                }
                ));
    }

}
