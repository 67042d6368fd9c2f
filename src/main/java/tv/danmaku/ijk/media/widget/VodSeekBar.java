/*
 * Combines a SeekBar, which takes the thumb and the change listener, with a ProgressView that
 * draws the bars and markers; both are found by id after inflation. Most methods forward to one or
 * both children. setMax gives both the same maximum so their positions match. setProgress updates
 * the SeekBar, then the ProgressView together with the duration that places the danmu markers.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.util.List;

public class VodSeekBar extends RelativeLayout {
    private Context mContext;
    private SeekBar mSeekBar;
    private ProgressView mProgressView;

    public VodSeekBar(Context context) {
        super(context);
        mContext = context;
    }

    public VodSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public VodSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void initView() {
        mSeekBar = findViewById(R.id.vod_seekbar);
        // Zero padding lets the SeekBar's track run to its own edges.
        mSeekBar.setPadding(0, 0, 0, 0);
        mProgressView = findViewById(R.id.progress_view);
    }

    public void setProgressColor(int firstProgressColor, int secondProgressColor, int bgColor) {
        mProgressView.setProgressColor(firstProgressColor, secondProgressColor, bgColor);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void setSecondaryProgress(int progress) {
        mProgressView.setSecondaryProgress(progress);
    }

    public void setMax(int max) {
        mSeekBar.setMax(max);
        mProgressView.setMax(max);
    }


    public void setThumbOffset(int offset) {
        mSeekBar.setThumbOffset(offset);
    }

    public void setProgress(int progress, int duration) {
        mSeekBar.setProgress(progress);
        updateProgressView(progress, duration);
    }


    /**
     * This form moves only the ProgressView's primary bar, leaving the SeekBar's progress and the
     * markers alone.
     */
    public void updateProgressView(int progress) {
        mProgressView.setProgress(progress);
    }

    public void updateProgressView(int progress, int duration) {
        mProgressView.setProgress(progress, duration);
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 1 dp at density 2.75 gives 3.25 + 0.5, then 3.
        // ProgressView's own dip2px truncates instead.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekbarListener) {
        mSeekBar.setOnSeekBarChangeListener(seekbarListener);
    }

    public void setThumb(BitmapDrawable thumb) {
        mSeekBar.setThumb(thumb);
    }

    public void setScreenType(boolean isFullScreen) {
        // Only the non-full-screen case sets 1 dp of padding on each side. Passing true leaves
        // whatever padding was set before.
        if (!isFullScreen) {
            mProgressView.setPadding(dip2px(mContext, 1f), 0, dip2px(mContext, 1f), 0);
        }
    }

    public void setDanmuPointData(List<Integer> danmuPointData) {
        // These two forward only when the ProgressView was found, unlike the other methods, which
        // assume inflation has run.
        if (mProgressView != null){
            mProgressView.setDanmuPointData(danmuPointData);
        }
    }

    public void cleanDanmuPoint() {
        if (mProgressView != null) {
            mProgressView.cleanDanmuPoint();
        }
    }
}
