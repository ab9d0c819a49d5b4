/*
 * Shows a settings and contact screen: a switch that stores the notification preference, plus
 * address, phone, email and social links filled from a contact record fetched over the network.
 * onCreateView looks up the views, and onViewCreated sets fonts and listeners, restores the switch
 * from the activity's preference manager and then starts the fetch. The fetch callback stores the
 * record in mData and writes its text fields into the views. Taps are handled in onClick, which
 * reads mData, so no tap does anything until a successful response has arrived. The host activity
 * must be a MainActivity, because its waiting dialog and preference manager are used throughout.
 */
package com.evtetec.khatmya.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.khatmya.App;
import com.evtetec.khatmya.MainActivity;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.Utils.Utils;
import com.evtetec.khatmya.apihandler.BaseApi;
import com.evtetec.khatmya.apihandler.BaseApiHandler;
import com.evtetec.khatmya.model.Contact;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragment extends RootFragment implements View.OnClickListener {
    /**
     * Set by a cast in onCreate, so a host that is not a MainActivity fails there with a
     * ClassCastException.
     */
    private MainActivity mMainActivity;
    private LinearLayout mAddressLayout, mFaceLayout, mTwitLayout, mInstaLayout, mTubeLayout, mSoundLayout;
    private TextView mTitle, mAddressTv, mPhoneTv, mMailTv, mNotificationTitle;
    private SwitchCompat mSwitch;

    /**
     * Null until a successful response arrives, and each later successful fetch replaces it with a
     * new record.
     */
    private Contact mData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The fragment is already attached when onCreate runs, so getActivity returns the host
        // here.
        mMainActivity = (MainActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns a fragment whose arguments bundle is empty.
     */
    public static SettingFragment newInstance(int sectionNumber) {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the view from being attached to the container here, because the
        // fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        mTitle = rootView.findViewById(R.id.settingTitle);
        mAddressTv = rootView.findViewById(R.id.contact_fragment_addressTv);
        mPhoneTv = rootView.findViewById(R.id.contact_fragment_phoneTv);
        mMailTv = rootView.findViewById(R.id.contact_fragment_mailTv);
        mAddressLayout = rootView.findViewById(R.id.contact_fragment_addressLayout);
        mFaceLayout = rootView.findViewById(R.id.contact_fragment_faceLayout);
        mTwitLayout = rootView.findViewById(R.id.contact_fragment_twitLayout);
        mInstaLayout = rootView.findViewById(R.id.contact_fragment_instaLayout);
        mTubeLayout = rootView.findViewById(R.id.contact_fragment_tubeLayout);
        mSoundLayout = rootView.findViewById(R.id.contact_fragment_soundLayout);
        mNotificationTitle  = rootView.findViewById(R.id.notificationTitle);
        mSwitch  = rootView.findViewById(R.id.notificationSwitch);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mTitle.setTypeface(App.mArabicFont);
        mNotificationTitle.setTypeface(App.mArabicFont);
        mAddressTv.setTypeface(App.mArabicFont);
        mPhoneTv.setTypeface(App.mArabicFont);
        // The phone and email text views and the six layouts all share onClick, which chooses the
        // action by view id.
        mPhoneTv.setOnClickListener(this);
        mMailTv.setTypeface(App.mArabicFont);
        mMailTv.setOnClickListener(this);
        mAddressLayout.setOnClickListener(this);
        mFaceLayout.setOnClickListener(this);
        mTwitLayout.setOnClickListener(this);
        mInstaLayout.setOnClickListener(this);
        mTubeLayout.setOnClickListener(this);
        mSoundLayout.setOnClickListener(this);

        // The listener is registered before setChecked below, so if the stored value differs from
        // the layout's initial state, restoring it fires this listener and writes the same value
        // back.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("Switch", b + " ");
                mMainActivity.mPrefsManger.setNotification(b);
            }
        });
        mSwitch.setChecked(mMainActivity.mPrefsManger.isNotificationEnabled());
        // Runs on every onViewCreated, so each return to this screen fetches the contact record
        // again.
        getData();
    }

    private void getData() {
        // When offline, only the offline message is shown; no dialog appears and mData keeps
        // whatever it held before.
        if (Utils.isConnectionOn(mMainActivity)) {
            mMainActivity.mWaitingDialog.show();
            BaseApi baseApi = BaseApiHandler.setupBaseApi("http://app-backend.example/public/api/").create(BaseApi.class);
            Call<Contact> call = baseApi.getContactData();
            // enqueue runs the request in the background, and Retrofit on Android delivers these
            // callbacks on the main thread. Both callbacks dismiss the waiting dialog first, so it
            // closes whether the request succeeds or fails.
            call.enqueue(new Callback<Contact>() {
                @Override
                public void onResponse(Call<Contact> call, Response<Contact> response) {
                    mMainActivity.mWaitingDialog.dismiss();
                    if (response.isSuccessful()) {
                        // A null body makes fillContactData throw a NullPointerException, which
                        // lands in this catch and shows the generic error message.
                        try {
                            mData = response.body();
                            fillContactData();
                        } catch (Exception e) {
                            Log.e("Contact ERROR ", " " + e.getMessage());
                            Utils.showCustomMsg(mMainActivity, mMainActivity.getResources().getString(R.string.something_msg));
                        }
                    } else {
                        // Non-2xx responses leave mData unchanged and show the same generic
                        // message as a failed request.
                        Utils.showCustomMsg(mMainActivity, mMainActivity.getResources().getString(R.string.something_msg));
                    }
                }

                @Override
                public void onFailure(Call<Contact> call, Throwable t) {
                    mMainActivity.mWaitingDialog.dismiss();
                    Utils.showCustomMsg(mMainActivity, mMainActivity.getResources().getString(R.string.something_msg));
                    Log.e("Contact Failure", "" + t.getMessage());
                }
            });
        } else Utils.showOfflineMsg(mMainActivity);
    }

    private void fillContactData() {
        mAddressTv.setText(mData.getAddress());
        mPhoneTv.setText(mData.getPhone());
        mMailTv.setText(mData.getEmail());
    }

    /**
     * Each action runs only when its field is non-null and non-empty. An empty field makes the tap
     * do nothing, and so does every tap before the contact data has loaded.
     */
    @Override
    public void onClick(View view) {
        if (mData == null) return;
        switch (view.getId()) {
            case R.id.contact_fragment_addressLayout:
                if (mData.getLat() != null && !mData.getLat().isEmpty()
                        && mData.getLng() != null && !mData.getLng().isEmpty()) {
                    try {
                        // For example, lat "30.1" and lng "31.2" give
                        // "google.navigation:q=30.1,31.2", which starts turn-by-turn navigation.
                        // setPackage limits the intent to the Maps app. If Maps is missing,
                        // startActivity throws and the catch below swallows it.
                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + mData.getLat() + "," + mData.getLng());
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.contact_fragment_faceLayout:
                if (mData.getFacebook() != null && !mData.getFacebook().isEmpty())
                    openLink(mData.getFacebook());
                break;
            case R.id.contact_fragment_instaLayout:
                if (mData.getInstagram() != null && !mData.getInstagram().isEmpty())
                    openLink(mData.getInstagram());
                break;
            case R.id.contact_fragment_mailTv:
                if (mData.getEmail() != null && !mData.getEmail().isEmpty())
                    requestMail();
                break;
            case R.id.contact_fragment_phoneTv:
                if (mData.getPhone() != null && !mData.getPhone().isEmpty())
                    callPhone();
                break;
            case R.id.contact_fragment_soundLayout:
                if (mData.getSound() != null && !mData.getSound().isEmpty())
                    openLink(mData.getSound());
                break;
            case R.id.contact_fragment_tubeLayout:
                if (mData.getYoutube() != null && !mData.getYoutube().isEmpty())
                    openLink(mData.getYoutube());
                break;
            case R.id.contact_fragment_twitLayout:
                if (mData.getTwitter() != null && !mData.getTwitter().isEmpty())
                    openLink(mData.getTwitter());
                break;
        }
    }

    private void callPhone() {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Uri.encode escapes characters such as "+" to "%2B" so the number survives inside the
            // tel: URI. ACTION_DIAL only opens the dialer with the number filled in and needs no
            // call permission. Any failure is ignored silently.
            intent.setData(Uri.parse("tel:" + Uri.encode(mData.getPhone())));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void requestMail() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{mData.getEmail()});
        // The "message/rfc822" type limits the chooser to apps that handle email, and the address
        // goes in as a one-element recipient array.
        email.setType("message/rfc822");
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(email, ""));
    }

    /**
     * Only ActivityNotFoundException is caught, for example when a stored link has no scheme that
     * any installed app handles. Other exceptions propagate.
     */
    private void openLink(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false, reporting the event as not consumed.
        return false;
    }

}
