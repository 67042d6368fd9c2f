package com.hpplay.media.lebosample;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;
import com.hpplay.lelink.MyDataReported;

import lebotv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Completion handler. It reports the end, then either runs the full end-of-media path or just
 * finishes.
 */
class CompletionListener implements IMediaPlayer.OnCompletionListener

{
	final VideoPlayerIJK activity;

	CompletionListener(VideoPlayerIJK activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onCompletion(IMediaPlayer player)
	{
		LeLog.i("VideoPlayerActivity", "onCompletion mmmppp getdurent=" + activity.mVideoView.getDuration());
		// The "onend" event is reported only when PlaybackState enables 48.
		if (PlaybackState.getInstance().isEnabled(48))
		{
			String sessionId = PlaybackState.getInstance().reportSessionId;
			String mediaId = PlaybackState.getInstance().reportMediaId;
			MyDataReported.getInstance().reportEvent(activity.mContext, mediaId, "onend", "", sessionId, "");
		}
		if (activity.mPushReportUtil != null)
		{
			activity.mPushReportUtil.onPlayEnded(activity.mVideoView.getDuration());
			activity.mPushReportUtil = null;
		}else{
			LeLog.d("VideoPlayerActivity", "end mPushReportUtil == null");
		}
		// Set before branching, so it holds on every path, including the AD return.
		activity.mbOnComplete = true;
		// This is a real end only if misEnd is still false and the last sampled remaining time is
		// at most 5000 ms, for example 57000 of 60000. Otherwise the activity finishes without
		// stop broadcasts.
		if (!activity.misEnd && (activity.mVideoSession.mCurrentDuration - activity.mVideoSession.mCurrentPosition <= 5000))
		{
			try
			{
				// The AD type hands completion to AddCaller and returns without finishing the
				// activity.
				if (activity.mType != null && activity.mType.equals("AD"))
				{
					if(activity.AddCaller != null)
						activity.AddCaller.onAdComplete();
					return;
				}
				SharedPreferences.Editor editor = activity.prefMgr.edit();
				editor.putInt("video_duration", activity.mPlaybackValue.duration);
				editor.putInt("video_position", activity.mPlaybackValue.position);
				editor.putString("video_state", "stoped");
				editor.commit();
				editor.clear();
				Intent intent = new Intent(activity.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
				intent.putExtra("stoptype", "media_completion");
				activity.getApplicationContext().sendBroadcast(intent);
				LeLog.i("VideoPlayerActivity", "media_completion....");
				Intent intent_dui;
				if(activity.mType!=null && activity.mType.equals("AIRPLAY"))
					intent_dui = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
				else
					intent_dui = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
				Bundle bundle_dui2 = new Bundle();
				bundle_dui2.putString("STATUS", "stopped");
				bundle_dui2.putString("REASON", "ended");
				bundle_dui2.putString("SESSIONID", activity.mAppleSessionID);
				intent_dui.putExtras(bundle_dui2);
				activity.mContext.sendBroadcast(intent_dui);
				activity.misEnd = true;
				activity.finish();
			}
			catch (Exception e)
			{
				LeLog.w("VideoPlayerActivity", e);
			}
		}
		else
		{
			activity.finish();
		}
	}
}
