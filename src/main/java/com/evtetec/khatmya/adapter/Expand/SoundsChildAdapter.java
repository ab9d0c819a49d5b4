/*
 * Holds the views of one sound row in the expandable list. The constructor looks up the name text
 * and the play icon once, and the list adapter reads them back through the getters to set titles,
 * icons, colours and the play click handler.
 */
package com.evtetec.khatmya.adapter.Expand;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.khatmya.App;
import com.evtetec.khatmya.R;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class SoundsChildAdapter extends ChildViewHolder {

    private TextView mNameTv;
    private ImageView mPlayIv;
    private View view;

    public SoundsChildAdapter(View itemView) {
        super(itemView);
        mNameTv = itemView.findViewById(R.id.sound_item_name);
        mPlayIv = itemView.findViewById(R.id.sound_item_play);
        this.view = itemView;
    }

    public void setTitle(String name) {
        mNameTv.setText(name);
        mNameTv.setTypeface(App.mArabicFont);
    }

    public View getView() {
        return view;
    }

    public ImageView getPlayIv() {
        return mPlayIv;
    }

    public TextView getNameTv() {
        return mNameTv;
    }
}
