package lebotv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the control bar of the cast-receiver SDK's renamed copy of ijkplayer (not
 * served): a progress bar over the bottom of its VideoView that shows the position for a while.
 */
public class MediaController extends FrameLayout {
    private static final int TIMEOUT = 3000;
    private final ProgressBar progress;
    private final Runnable hideTask = this::hide;
    private VideoView player;

    public MediaController(Context context) {
        super(context);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(1000);
        setBackgroundColor(Color.parseColor("#80000000"));
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setVisibility(GONE);
    }

    void setMediaPlayer(VideoView player) {
        this.player = player;
    }

    public void show() {
        if (player != null && player.getDuration() > 0) {
            progress.setProgress((int) (1000L * player.getCurrentPosition() / player.getDuration()));
        }
        setVisibility(VISIBLE);
        removeCallbacks(hideTask);
        postDelayed(hideTask, TIMEOUT);
    }

    public void hide() {
        removeCallbacks(hideTask);
        setVisibility(GONE);
    }
}
