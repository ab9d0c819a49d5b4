package com.evtetec.khatmya.Utils.justify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its text justified across its width: the words of every full line are spread so the line
 * reaches both edges, and the last line of each paragraph keeps natural spacing. Lines start at
 * the right edge when the text's first strong character is right-to-left. The height wraps the
 * lines needed for the given width.
 */
public class JustifiedTextView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private int mLineSpacing;
    private boolean mRtl;

    /** Words of each line, and whether that line ends its paragraph (drawn unjustified). */
    private final List<String[]> mLines = new ArrayList<>();
    private final List<Boolean> mLastLines = new ArrayList<>();
    private int mLinesWidth = -1;

    public JustifiedTextView(Context context) {
        this(context, null);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public String getText() {
        return mText;
    }

    /** Null is shown as empty text. */
    public void setText(String text) {
        mText = text == null ? "" : text;
        mRtl = isRtl(mText);
        relayout();
    }

    /** Extra pixels between lines. */
    public void setLineSpacing(int lineSpacing) {
        mLineSpacing = lineSpacing;
        relayout();
    }

    /** The size in the given TypedValue unit, e.g. COMPLEX_UNIT_PX. */
    public void setTextSize(int unit, float size) {
        mPaint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        relayout();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setTypeFace(Typeface typeface) {
        mPaint.setTypeface(typeface);
        relayout();
    }

    private void relayout() {
        mLinesWidth = -1;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // No width given: one line per paragraph at its natural width.
            float widest = 0;
            for (String paragraph : mText.split("\n")) {
                widest = Math.max(widest, mPaint.measureText(paragraph.trim()));
            }
            width = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
        }
        breakLines(width - getPaddingLeft() - getPaddingRight());
        int count = mLines.size();
        int height = getPaddingTop() + getPaddingBottom()
                + (count == 0 ? 0 : count * lineHeight() - mLineSpacing);
        setMeasuredDimension(width, resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private int lineHeight() {
        return mPaint.getFontMetricsInt(null) + mLineSpacing;
    }

    /** Greedy word wrap of every paragraph into lines no wider than width. */
    private void breakLines(int width) {
        if (width == mLinesWidth) return;
        mLinesWidth = width;
        mLines.clear();
        mLastLines.clear();
        float space = mPaint.measureText(" ");
        for (String paragraph : mText.split("\n")) {
            String trimmed = paragraph.trim();
            if (trimmed.isEmpty()) continue;
            String[] words = trimmed.split("\\s+");
            int start = 0;
            float lineWidth = 0;
            for (int i = 0; i < words.length; i++) {
                float wordWidth = mPaint.measureText(words[i]);
                if (i > start && lineWidth + space + wordWidth > width) {
                    addLine(words, start, i, false);
                    start = i;
                    lineWidth = wordWidth;
                } else {
                    lineWidth += (i > start ? space : 0) + wordWidth;
                }
            }
            addLine(words, start, words.length, true);
        }
    }

    private void addLine(String[] words, int start, int end, boolean last) {
        String[] line = new String[end - start];
        System.arraycopy(words, start, line, 0, line.length);
        mLines.add(line);
        mLastLines.add(last);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        breakLines(right - left);
        float space = mPaint.measureText(" ");
        float baseline = getPaddingTop() - mPaint.getFontMetricsInt().ascent;
        for (int l = 0; l < mLines.size(); l++) {
            String[] words = mLines.get(l);
            float gap = space;
            if (!mLastLines.get(l) && words.length > 1) {
                float wordsWidth = 0;
                for (String word : words) wordsWidth += mPaint.measureText(word);
                gap = (right - left - wordsWidth) / (words.length - 1);
            }
            float x = mRtl ? right : left;
            for (String word : words) {
                float wordWidth = mPaint.measureText(word);
                if (mRtl) {
                    canvas.drawText(word, x - wordWidth, baseline, mPaint);
                    x -= wordWidth + gap;
                } else {
                    canvas.drawText(word, x, baseline, mPaint);
                    x += wordWidth + gap;
                }
            }
            baseline += lineHeight();
        }
    }

    /** True when the first strong character of the text is right-to-left. */
    private static boolean isRtl(String text) {
        for (int i = 0; i < text.length(); i++) {
            byte dir = Character.getDirectionality(text.charAt(i));
            if (dir == Character.DIRECTIONALITY_LEFT_TO_RIGHT) return false;
            if (dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) return true;
        }
        return false;
    }
}
