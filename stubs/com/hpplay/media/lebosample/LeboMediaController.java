package com.hpplay.media.lebosample;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the cast-receiver SDK's player control bar (not in the tree, not served): a
 * progress bar at the bottom that shows for a while when asked and follows seeks in thousandths
 * of the media.
 */
public class LeboMediaController extends FrameLayout {

    /** What the bar controls. */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }

    private static final int DEFAULT_TIMEOUT = 3000;
    private final ProgressBar progress;
    private final Runnable hideTask = this::hide;
    private MediaPlayerControl player;

    public LeboMediaController(Context context) {
        super(context);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(1000);
        setBackgroundColor(Color.parseColor("#80000000"));
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setVisibility(GONE);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    /** The bar lies over the bottom of the anchor's parent. */
    public void setAnchorView(View anchor) {
        if (getParent() == null && anchor.getParent() instanceof FrameLayout) {
            ((FrameLayout) anchor.getParent()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    public void show(int timeout) {
        if (player != null && player.getDuration() > 0) {
            seekUITo((int) (1000L * player.getCurrentPosition() / player.getDuration()));
        }
        setVisibility(VISIBLE);
        removeCallbacks(hideTask);
        postDelayed(hideTask, timeout);
    }

    public void hide() {
        removeCallbacks(hideTask);
        setVisibility(GONE);
    }

    /** Moves the bar to a point given in thousandths of the media. */
    public void seekUITo(int permille) {
        progress.setProgress(permille);
    }
}
