/*
 * Holds the views of one group header row and switches its look when the group opens or closes.
 * The expandable list library calls expand and collapse, which set the down arrow with a red title
 * or the back arrow with a black title. SoundsRvAdapter sets the same pair when it binds a header,
 * so both places must be kept in step.
 */
package com.evtetec.khatmya.adapter.Expand;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.khatmya.App;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.model.studio.Studio;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class SoundsHeaderAdapter extends GroupViewHolder {

    private Context mContext;
    private TextView mTitle;
    private ImageView mArrowIv;

    public SoundsHeaderAdapter(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mTitle = itemView.findViewById(R.id.sound_header_item_name);
        mArrowIv = itemView.findViewById(R.id.sound_header_item_arrow);
    }

    public void setTitle(ExpandableGroup group) {

        // Only Studio groups get a title; for any other group type the header keeps whatever text
        // the recycled view already had.
        if (group instanceof Studio) {
            mTitle.setText(group.getTitle());
            mTitle.setTypeface(App.mArabicFont);
        }
    }

    public TextView getTitle() {
        return mTitle;
    }

    public ImageView getArrowIv() {
        return mArrowIv;
    }

    @Override
    public void expand() {
        animateExpand();
    }

    @Override
    public void collapse() {
        animateCollapse();
    }

    private void animateExpand() {
        mArrowIv.setImageResource(R.drawable.down);
        mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
    }

    private void animateCollapse() {
        mArrowIv.setImageResource(R.drawable.back);
        mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
    }
}
