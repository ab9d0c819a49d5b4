// Small stand-in for the IndefinitePagerIndicator library, which no reachable registry serves.
// It has only the members the app calls.
package com.rbrooks.indefinitepagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of centred dots, one per page of the attached ViewPager's adapter; the current page's dot
 * is bigger and darker, and follows page changes.
 */
public class IndefinitePagerIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;

    public IndefinitePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
    }

    public void attachToViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewPager == null || mViewPager.getAdapter() == null) return;
        int count = mViewPager.getAdapter().getCount();
        int current = mViewPager.getCurrentItem();
        float step = mRadius * 4;
        float x = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == current;
            mPaint.setColor(selected ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * step, y, selected ? mRadius * 1.5f : mRadius, mPaint);
        }
    }
}
