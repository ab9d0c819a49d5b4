/*
 * Fetches the book list, shows it as a three-column right-to-left grid, or shows an empty-state
 * text when there are no books. onCreate captures the MainActivity. onCreateView binds and styles
 * the views, and onViewCreated tints the header and calls getBooks, whose successful response
 * stores mLibraryList and calls setupRP. Tapping a cell serializes the whole list and the tapped
 * position under the two public keys and pushes a LibraryBook_Fragment, which reads them back.
 */
package com.evtetec.khatmya.fragment;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtetec.khatmya.App;
import com.evtetec.khatmya.MainActivity;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.Utils.PrefsManger;
import com.evtetec.khatmya.Utils.RecyclerItemClickListener;
import com.evtetec.khatmya.Utils.SimpleDividerItemDecoration;
import com.evtetec.khatmya.Utils.Utils;
import com.evtetec.khatmya.adapter.LibraryRvAdapter;
import com.evtetec.khatmya.apihandler.BaseApi;
import com.evtetec.khatmya.apihandler.BaseApiHandler;
import com.evtetec.khatmya.model.Library;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryFragment extends RootFragment {

    /**
     * These keys are the contract with LibraryBook_Fragment.onCreate; renaming one here without
     * changing the reader breaks the hand-off.
     */
    public static final String KEY_Book_DATA = "BookData";
    public static final String KEY_CURRENT_INDEX = "CurrentIndex";

    private ImageView mImageIv;
    private TextView mTitle, mEmptyTv;
    private RecyclerView mLibraryRv;
    private MainActivity mMainActivity;
    private List<Library> mLibraryList;
    private PrefsManger mPrefsManger;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = (MainActivity) getActivity();
    }

    public static LibraryFragment newInstance(int instanceNumber) {
        Bundle args = new Bundle();
        LibraryFragment fragment = new LibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        mImageIv = view.findViewById(R.id.LibraryIv);
        mTitle = view.findViewById(R.id.Library_title);
        mTitle.setTypeface(App.mArabicFont);

        mEmptyTv = view.findViewById(R.id.empty);

        mEmptyTv.setTypeface(App.mArabicFont);

        mLibraryRv = view.findViewById(R.id.LibraryRv);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mImageIv.setColorFilter(ContextCompat.getColor(mMainActivity, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
        mPrefsManger = new PrefsManger(getActivity());

        getBooks();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    private void getBooks() {
        // When offline, only the offline message appears and the grid is never configured, so
        // neither the list nor the empty text is updated.
        if (Utils.isConnectionOn(mMainActivity)) {
            mMainActivity.mWaitingDialog.show();

            BaseApi baseApi = BaseApiHandler.setupBaseApi("http://api.example/public/api/").create(BaseApi.class);
            Call<List<Library>> call = baseApi.getBooks();

            call.enqueue(new Callback<List<Library>>() {
                @Override
                public void onResponse(Call<List<Library>> call, Response<List<Library>> response) {
                    // The waiting dialog is dismissed before the status is checked, so it closes
                    // on success and on error alike.
                    mMainActivity.mWaitingDialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            // The list is kept in a field because the item click handler
                            // serializes it later, long after this callback returns.
                            mLibraryList = response.body();
                            // Any exception while building the grid is logged and shown as the
                            // generic message.
                            setupRP();
                        } catch (Exception e) {
                            Log.e("Library ERROR ", " " + e.getMessage());
                            Utils.showCustomMsg(mMainActivity, mMainActivity.getResources().getString(R.string.something_msg));
                        }
                    } else {
                        Utils.showCustomMsg(mMainActivity, mMainActivity.getResources().getString(R.string.something_msg));
                    }
                }

                @Override
                public void onFailure(Call<List<Library>> call, Throwable t) {
                    mMainActivity.mWaitingDialog.dismiss();
                    Utils.showCustomMsg(mMainActivity, mMainActivity.getResources().getString(R.string.something_msg));
                    Log.e("Library Failure", "" + t.getMessage());
                }
            });
        } else {
            Utils.showOfflineMsg(mMainActivity);
        }
    }

    private void setupRP() {
        // Three columns laid out top to bottom; the final false means the layout is not reversed.
        mLibraryRv.setLayoutManager(new GridLayoutManager(getActivity(), 3, OrientationHelper.VERTICAL, false));

        LibraryRvAdapter adapter = new LibraryRvAdapter(getActivity(), mLibraryList);
        mLibraryRv.setAdapter(adapter);
        // setHasFixedSize tells the RecyclerView that adapter changes don't alter its own size, so
        // it can skip a full relayout for them.
        mLibraryRv.setHasFixedSize(true);
        mLibraryRv.addItemDecoration(new SimpleDividerItemDecoration(mMainActivity));

        mLibraryRv.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LibraryBook_Fragment libraryBook_fragment = new LibraryBook_Fragment();
                Bundle bundle = new Bundle();


                // The whole list is sent, not only the tapped book, so the detail screen can step
                // to neighbouring books; e.g. tapping the third cell gives position 2 as the
                // starting index.
                bundle.putString(KEY_Book_DATA, new Gson().toJson(mLibraryList));
                bundle.putInt(KEY_CURRENT_INDEX, position);

                libraryBook_fragment.setArguments(bundle);

                mFragmentNavigation.pushFragment(libraryBook_fragment);
            }
        }));

        try {
            // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), hence the check;
            // right-to-left makes the grid start at the top-right cell.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mLibraryRv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both visibilities are set in each branch, so whichever state the layout starts in, only
        // one of the grid and the empty text is shown.
        if (mLibraryList == null || mLibraryList.isEmpty()) {
            mLibraryRv.setVisibility(View.GONE);
            mEmptyTv.setVisibility(View.VISIBLE);
        } else {
            mLibraryRv.setVisibility(View.VISIBLE);
            mEmptyTv.setVisibility(View.GONE);
        }
    }
}
