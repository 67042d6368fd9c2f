/*
 * Binds a watched room through the history presenter and checks its text and live mark, then feeds
 * LiveHistoryRowView a live-history model followed by a video-history model and checks what its
 * hover view shows. ImageLoader2 is set up before any binding in both tests.
 */
package com.evmeto.xl.douyutv.widget.history;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import org.robolectric.RuntimeEnvironment;

import app.image.ImageConfig;
import app.image.ImageLoader2;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.bean.LiveBean;
import com.evmeto.xl.douyutv.bean.MainHistoryModel;
import com.evmeto.xl.douyutv.bean.VideoBean;
import com.evmeto.xl.douyutv.widget.LiveHistoryRowView;
import com.evmeto.xl.douyutv.widget.history.presenter.HistoryLivePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A watched room shows in the history row as its title, anchor and live mark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryRowTest {
    @Test
    public void watchedLiveRoomShowsTitleAnchorAndLiveMark() {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader2.Companion.init(app, new ImageConfig.Builder().build());
        HistoryLivePresenter.Presenter presenter = new HistoryLivePresenter.Presenter();
        // The view holder is created against a plain FrameLayout as its parent, as the row would
        // pass.
        Presenter.ViewHolder holder = presenter.onCreateViewHolder(new FrameLayout(app));

        LiveBean room = new LiveBean();
        room.setRoom_name("Night football");
        // The nickname arrives with HTML markup; the shown text drops the tags and keeps only
        // "anchor".
        room.setNickname("<b>anchor</b>");
        // A show status of "1" makes the live mark visible.
        room.setShow_status("1");
        presenter.onBindViewHolder(holder, new HistoryLivePresenter.Row().setLiveBean(room));

        assertEquals("Night football", ((TextView) holder.view.findViewById(R.id.title)).getText().toString());
        assertEquals("anchor", ((TextView) holder.view.findViewById(R.id.nickname_view)).getText().toString());
        assertEquals(View.VISIBLE, holder.view.findViewById(R.id.live_icon_view).getVisibility());
    }

    @Test
    public void hoverShowsTheVideoRowOnceTheLiveHistoryIsGone() {
        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        ImageLoader2.Companion.init(activity.getApplication(), new ImageConfig.Builder().build());
        LiveHistoryRowView row = new LiveHistoryRowView(activity);
        activity.setContentView(row);
        LiveBean room = new LiveBean();
        room.setRoom_name("Night football");
        MainHistoryModel live = new MainHistoryModel();
        live.setLiveList(java.util.Collections.singletonList(room));
        // The second bind carries only a video list, so the hover view ends up showing that video
        // rather than the earlier room.
        row.bindHistoryData(live);
        VideoBean video = new VideoBean();
        video.setVideoTitle("Cup final replay");
        MainHistoryModel videos = new MainHistoryModel();
        videos.setVideoList(java.util.Collections.singletonList(video));
        row.bindHistoryData(videos);
        // Idling runs the work the binds posted to the main looper before the hover view is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        View hover = row.findViewById(R.id.hover_view);
        assertEquals("Cup final replay", ((TextView) hover.findViewById(R.id.title)).getText().toString());
    }
}
