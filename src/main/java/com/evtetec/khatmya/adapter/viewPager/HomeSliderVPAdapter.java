/*
 * Supplies the home screen's slider pages, one per HomeData item, by inflating a card, filling its
 * image, title and justified description, and attaching it to the ViewPager. The read-more link
 * passes the item back to HomeFragment.goToDetails and is shown only when the item has a PDF. Each
 * page object is its own view, so isViewFromObject compares the view with the returned object and
 * destroyItem removes it. Pager state is neither saved nor restored.
 */
package com.evtetec.khatmya.adapter.viewPager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.khatmya.App;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.Utils.Utils;
import com.evtetec.khatmya.Utils.justify.JustifiedTextView;
import com.evtetec.khatmya.fragment.HomeFragment;
import com.evtetec.khatmya.model.HomeData;

import java.util.List;

public class HomeSliderVPAdapter extends PagerAdapter {

    private Context mContext;
    private List<HomeData> mDataList;
    private LayoutInflater inflater;
    private HomeFragment mHomeFragment ;

    public HomeSliderVPAdapter(Context context, HomeFragment homeFragment, List<HomeData> dataList) {
        mContext = context;
        mHomeFragment = homeFragment ;
        mDataList = dataList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = inflater.inflate(R.layout.view_home_item, container, false);
        final HomeData item = mDataList.get(position);

        final LinearLayout rootLy = view.findViewById(R.id.root_layout);
        // Turns the page root 180 degrees around its vertical axis, which mirrors its contents
        // left to right.
        rootLy.setRotationY(180);

        ImageView homeImgIv = view.findViewById(R.id.home_image);

        // Loading is skipped for a null or empty image URL, so the view keeps whatever the layout
        // gives it.
        if (item.getImage() != null && !item.getImage().isEmpty())
            Utils.loadImage(item.getImage(), homeImgIv, R.drawable.home_placeholder);


        final TextView titleTv = view.findViewById(R.id.home_item_title);
        titleTv.setText(item.getTitle());
        titleTv.setTypeface(App.mArabicFont);

        final JustifiedTextView descriptionTv = view.findViewById(R.id.home_item_shortDescTv);
        descriptionTv.setText(item.getShortDescrption());
        descriptionTv.setLineSpacing(15);
        // The dimension is read already converted to pixels, so COMPLEX_UNIT_PX keeps it from
        // being scaled a second time.
        descriptionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.default_text_xnormal_size));
        descriptionTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
        descriptionTv.setTypeFace(App.mArabicFont);

        TextView readMoreTv = view.findViewById(R.id.home_item_moreTv);
        readMoreTv.setTypeface(App.mArabicFont);
        readMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeFragment.goToDetails(item);
            }
        });

        //if pdf not found no need to read more icon
        if (item.getPdf() == null) {
            readMoreTv.setVisibility(View.GONE);
        } else {
            readMoreTv.setVisibility(View.VISIBLE);
        }


        // Inserts the page at index 0, ahead of views already in the container. The same view is
        // returned as the page key that isViewFromObject and destroyItem use.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
