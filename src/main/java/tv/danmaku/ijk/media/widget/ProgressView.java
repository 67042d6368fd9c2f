/*
 * Draws a thin horizontal progress bar out of three child views found by id after inflation: a
 * background, a secondary bar and a primary bar, each sized by setting its layout width in pixels.
 * Widths are progress divided by mMax times the measured width of this layout, so setMax must be
 * called and the layout measured before any progress shows. setProgress with a duration also
 * places one marker image per entry of the danmu point list. Each marker is positioned by its
 * share of that duration, and markers are added once until cleanDanmuPoint resets them.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ProgressView extends RelativeLayout {
    private View mSecondProgress;
    private View mFirstProgress;
    private View mBgProgress;
    private LayoutParams mSecondProgressParams;
    private LayoutParams mProgressParams;
    private Context mContext;
    private int mContentWidth;
    private int mMax = 0;
    private List<Integer> mDanmuPointData = new ArrayList<>();
    private List<ImageView> mDanmuPointViews = new ArrayList<>();
    private boolean mPointIsAdded = false;

    public ProgressView(Context context) {
        super(context);
        mContext = context;
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * The layout must contain views with these ids. The setters below use them without null
     * checks, so they work only after onFinishInflate.
     */
    private void initView() {
        mSecondProgress = findViewById(R.id.second_progress);
        mFirstProgress = findViewById(R.id.first_progress);
        mBgProgress = findViewById(R.id.bg_progress);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void setProgressColor(int firstProgressColor, int secondProgressColor, int bgColor) {
        mFirstProgress.setBackgroundColor(firstProgressColor);
        mSecondProgress.setBackgroundColor(secondProgressColor);
        mBgProgress.setBackgroundColor(bgColor);
    }


    public void setSecondaryProgress(int progress) {
        // 获取进度条的长度
        mContentWidth = getMeasuredWidth();
        // Nothing changes while max is 0 or the view is unmeasured, which also avoids dividing by
        // zero.
        if (mMax > 0 && mContentWidth > 0) {
            // Max 200, progress 50 and width 400 give 100 px. This width is not clamped, so
            // progress 300 would give 600 px.
            mSecondProgressParams = new LayoutParams((int) ((double) progress * 1.0 / mMax * mContentWidth), dip2px(mContext, 3f));
            mSecondProgressParams.addRule(CENTER_VERTICAL);
            mSecondProgress.setLayoutParams(mSecondProgressParams);
        }
    }

    public void setMax(int max) {
        mMax = max;
    }

    public int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    public void setProgress(int progress) {
        updateProgress(progress);
    }

    public void setProgress(int progress, int duration) {
        updateProgress(progress);
        addDanmuPoint(duration);
    }

    private void updateProgress(int progress) {
        mContentWidth = getMeasuredWidth();
        if (mMax > 0 && mContentWidth > 0) {
            // Max 200, progress 50 and width 400 give 50 / 200 × 400 = 100 px, and the result is
            // then held within 0 to the width.
            int mProgressWidth = (int) ((double) progress * 1.0 / mMax * mContentWidth);
            if (mProgressWidth > mContentWidth) {
                mProgressWidth = mContentWidth;
            } else if (mProgressWidth < 0) {
                mProgressWidth = 0;
            }
            // Bar height is fixed at 3 dp; dip2px here truncates rather than rounds.
            mProgressParams = new LayoutParams(mProgressWidth, dip2px(mContext, 3f));
            mProgressParams.addRule(CENTER_VERTICAL);
            mFirstProgress.setLayoutParams(mProgressParams);
        }
    }

    private void addDanmuPoint(int duration) {
        // Markers are added only once. mPointIsAdded stays true until cleanDanmuPoint, so later
        // calls with another duration do not move them.
        if (mPointIsAdded) {
            return;
        }
        if (mDanmuPointData == null || mDanmuPointData.size() == 0 || duration <= 0) {
            return;
        }
        mContentWidth = getMeasuredWidth();
        // Returning before the flag is set lets a later call retry once the view has been
        // measured.
        if (mContentWidth == 0) {
            return;
        }
        for (Integer i : mDanmuPointData) {
            // Entries must be in the same unit as duration. Nulls, values past the end and values
            // up to 3 are skipped.
            if (i == null || i > duration) {
                continue;
            }

            if (i <= 3) {
                continue;
            }
            ImageView danmuPoint = new ImageView(mContext);
            danmuPoint.setImageResource(R.drawable.icon_danma_point);
            LayoutParams layoutParams =
                    new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(mContext, 12));
            // The left margin is the entry's share of the duration times the width; entry 30 of
            // duration 120 on a 480 px bar gives 120 px. Markers are 12 dp tall and vertically
            // centred.
            layoutParams.setMargins((int) (i * 1.0 / duration * mContentWidth), 0, 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            danmuPoint.setLayoutParams(layoutParams);
            mDanmuPointViews.add(danmuPoint);
            addView(danmuPoint);
        }
        // Set even when every entry was skipped, so a fully filtered list adds nothing until
        // cleared.
        mPointIsAdded = true;

    }

    /**
     * Set the data which the danmu point indicate by
     */
    public void setDanmuPointData(List<Integer> danmuPointData) {
        if (danmuPointData != null) {
            // The given list itself is kept, so cleanDanmuPoint later empties the caller's list.
            // Null is ignored and the previous data stays.
            this.mDanmuPointData = danmuPointData;
        }
    }

    /**
     * Clean list of danmu points and its views;
     */
    public void cleanDanmuPoint() {
        // Resetting the flag lets the next setProgress with a duration add markers again once new
        // data is supplied.
        mPointIsAdded = false;
        if (mDanmuPointViews != null && mDanmuPointViews.size() > 0) {
            for (int i = 0; i < mDanmuPointViews.size(); i++) {
                removeView(mDanmuPointViews.get(i));
            }
        }
        mDanmuPointViews.clear();
        mDanmuPointData.clear();
    }
}
