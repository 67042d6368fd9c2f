/*
 * Polls the video view once a second while isend is false, copying its playing flag, duration and
 * position into mVideoSession, which PlaybackHandler's message 0 reads. When under two seconds
 * remain, the media is treated as complete. It reports the end through mPushReportUtil and saves a
 * stoped state. It then broadcasts a package-prefixed VIDEO_STOP with stoptype media_completion
 * and an AirPlay or DLNA status intent with reason ended. Finally it sets misEnd and finishes.
 */
package com.hpplay.media.lebosample;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hpplay.common.utils.LeLog;

class PlaybackInfoHandler extends Handler
{
	final VideoPlayerIJK activity;

	PlaybackInfoHandler(VideoPlayerIJK activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 0:
			if (!activity.isend)
			{
				try
				{
					if (activity.mVideoView != null)
					{
						activity.mVideoSession.isPlaying = activity.mVideoView.isPlaying();
						activity.mVideoSession.mCurrentDuration = activity.mVideoView.getDuration();
						activity.mVideoSession.mCurrentPosition = activity.mVideoView.getCurrentPosition();
						LeLog.i("VideoPlayerActivity", "***" + activity.mVideoSession.isPlaying + "," + activity.mVideoSession.mCurrentDuration + "," + activity.mVideoSession.mCurrentPosition);

						// Completion needs positive duration and position and less than 2000 ms
						// left; duration 60000 with position 58500 leaves 1500 and matches, while
						// a position of 0 never does.
						if ((activity.mVideoSession.mCurrentDuration > 0) && (activity.mVideoSession.mCurrentPosition > 0) && (activity.mVideoSession.mCurrentDuration - activity.mVideoSession.mCurrentPosition < 2000))
						{
							if ((!activity.misEnd))
							{
								try
								{
									// Setting mPushReportUtil to null after onPlayEnded limits the
									// end report to one call even if this branch runs again.
									if (activity.mPushReportUtil != null)
									{
										activity.mPushReportUtil.onPlayEnded(activity.mVideoSession.mCurrentDuration);
										activity.mPushReportUtil = null;
									}
									// The saved numbers are the last ones PlaybackHandler put in
									// mPlaybackValue, not the fresh session values, and the state
									// is forced to stoped.
									SharedPreferences.Editor editor = activity.prefMgr.edit();
									editor.putInt("video_duration", activity.mPlaybackValue.duration);
									editor.putInt("video_position", activity.mPlaybackValue.position);
									editor.putString("video_state", "stoped");
									editor.commit();
									editor.clear();
									Intent intent = new Intent(activity.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
									intent.putExtra("stoptype", "media_completion");
									activity.getApplicationContext().sendBroadcast(intent);
									LeLog.i("VideoPlayerActivity", "media_completion...");
									Intent intent_dui;
									// A null mType falls through to the DLNA action.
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
							else{
								// With misEnd already set, a later poll in the final two seconds
								// only finishes again and breaks before rescheduling.
								activity.finish();
								break;
							}
						}
						LeLog.d("VideoPlayerActivity", "mPlaybackInfoHandler position=" + activity.mVideoSession.mCurrentPosition + ",duration=" + activity.mVideoSession.mCurrentDuration);
					}
				}
				catch (IllegalStateException e)
				{
					// An IllegalStateException from the view is logged, and polling still
					// continues.
					LeLog.w("VideoPlayerActivity", e);
				}
				// Polling is rescheduled after each pass that did not break, including the pass
				// that first called finish, and stops only when isend is true or the branch above
				// breaks.
				activity.mPlaybackInfoHandler.sendEmptyMessageDelayed(0, 1000L);
			}
			break;
		default:
			break;
		}
	}
}
