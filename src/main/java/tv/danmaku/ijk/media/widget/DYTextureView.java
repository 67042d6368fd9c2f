/*
 * adaptVideoSize records the video's pixel size and asks for a layout only when that size changes.
 * onMeasure then shrinks one side of the offered size to match the video's proportions. Until both
 * sizes are positive, it measures like a plain view.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.view.TextureView;

/**
 * The video's surface. Once the video's size is known it keeps the video's aspect ratio inside
 * the space it is given.
 */
public class DYTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public DYTextureView(Context context) {
        super(context);
    }

    public void adaptVideoSize(int videoWidth, int videoHeight) {
        // Skipping sizes that are unchanged saves a layout pass on every repeated report.
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for AT_MOST and EXACTLY, and uses the video's own
        // size only for UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Cross-multiplying compares the two aspect ratios without integer division. Example:
            // a 1920x1080 video in 1000x1000 gives 1920000 > 1080000, so height becomes
            // 1000*1080/1920 = 562 and width stays 1000.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
