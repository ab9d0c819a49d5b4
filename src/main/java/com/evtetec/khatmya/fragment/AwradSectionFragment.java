/*
 * Screen for one level of nested Wrd items, built entirely from its arguments: a title and a JSON
 * list of children written by the parent screen. onCreate decodes them, and onViewCreated sets the
 * title and fills the RecyclerView. Tapping a row either pushes another instance of this fragment
 * for deeper children or opens the PDF reader, so nesting goes as deep as the data.
 */
package com.evtetec.khatmya.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtetec.khatmya.App;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.Utils.RecyclerItemClickListener;
import com.evtetec.khatmya.adapter.AwradSectionRvAdapter;
import com.evtetec.khatmya.model.Wrd;

import java.lang.reflect.Type;
import java.util.List;

public class AwradSectionFragment extends RootFragment {

    private List<Wrd> mWrdSections;

    private RecyclerView mSectionsRv;
    private AwradSectionRvAdapter mAwradSectionRvAdapter;

    private TextView mTitle;
    private String title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both mWrdSections and title stay null.
        if (getArguments() != null){
            String wrdData = getArguments().getString(App.WRD_DATA_KEY);
            // TypeToken keeps the List<Wrd> element type, which a plain List.class would lose to
            // erasure, so Gson builds Wrd objects rather than maps.
            Type wrdSectionsType = new TypeToken<List<Wrd>>(){}.getType();
            mWrdSections = new Gson().fromJson(wrdData,wrdSectionsType);
            title = getArguments().getString(App.WRD_TITLE_KEY);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_awrad_section,container,false);

        mTitle = view.findViewById(R.id.awrad_section_fragment_title);
        mSectionsRv = view.findViewById(R.id.awrad_section_fragment_rv);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mTitle.setTypeface(App.mArabicFont);

        mTitle.setText(title);
        setupRv();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events are reported as not consumed.
        return false;
    }


    private void setupRv() {

        mSectionsRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAwradSectionRvAdapter = new AwradSectionRvAdapter(getActivity(),mWrdSections);
        mSectionsRv.setAdapter(mAwradSectionRvAdapter);
        mSectionsRv.setItemAnimator(new DefaultItemAnimator());
        mSectionsRv.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // The position indexes mWrdSections, the same list given to the adapter.
                        Wrd wrd = mWrdSections.get(position);
                        // Same rule as the top-level screen: non-empty children come first, then a
                        // PDF, and otherwise the tap is ignored.
                        if (wrd.getChild()!=null&&!wrd.getChild().isEmpty()) {
                            // Recursion through navigation: the child list becomes this new
                            // instance's arguments, with the tapped item's name as its title.
                            AwradSectionFragment awradSectionFragment = new AwradSectionFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(App.WRD_TITLE_KEY,wrd.getName());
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
