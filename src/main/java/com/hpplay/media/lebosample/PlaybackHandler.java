/*
 * Drives the player activity through handler messages. Message 0 is a one-second poll. It derives
 * a play state from the video view and saves duration, position and state to shared preferences.
 * It then broadcasts a package-prefixed status action, retries or gives up on stalled loading, and
 * reschedules itself unless a branch returns. Message 2 seeks to a starting fraction, 3 restarts
 * playback once mPlayNum reaches mContinueNum, 4 records a stop, 5 starts playback, 6 counts down
 * the ad label, and 1 finishes the activity.
 */
package com.hpplay.media.lebosample;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hpplay.common.utils.LeLog;

class PlaybackHandler extends Handler
{
	final VideoPlayerIJK activity;

	PlaybackHandler(VideoPlayerIJK activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 0:
			if (activity.mVideoView != null)
			{
				// End is detected only when duration and position are both positive and position
				// has reached duration, so a duration of 0 at startup never counts as ended.
				if ((activity.mVideoView.getDuration() <= activity.mVideoView.getCurrentPosition()) && (activity.mVideoView.getDuration() > 0) && (activity.mVideoView.getCurrentPosition() > 0))
				{
					activity.getApplicationContext().sendBroadcast(new Intent(activity.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_END"));
					LeLog.d("VideoPlayerActivity", "*********VIDEO_END***********");
					activity.play_state="ended";
					if (activity.mmType != null)
					{
						if(activity.mmType.equals("game")){
							// For the game type a small window is created and polling stops
							// without finishing. Other types call finish, but the rest of this
							// pass still runs and reschedules.
							MyWindowManager1.createSmallWindow(activity.getApplicationContext());
							activity.handler.removeMessages(0);
							return;
						}else{
							activity.finish();
						}
					}else{
						activity.finish();
					}
				}
				// Position is read once, so the stall check and the stored mPreCurrentDuration use
				// the same value.
				int currentPosition = activity.mVideoView.getCurrentPosition();
				// An unchanged position across two polls while isPlaying is true is read as a
				// stall, which calls setvisblepro; any movement or a pause calls setinvisionpro.
				if ((activity.mPreCurrentDuration == currentPosition) && (activity.mVideoView.isPlaying()))
					activity.mVideoView.setvisblepro();
				else
					activity.mVideoView.setinvisionpro();
				activity.mPreCurrentDuration = currentPosition;
				// The order decides the state. Playing wins, then any positive position counts as
				// paused, then isstart means loading, and otherwise the state is stoped.
				if (activity.mVideoView.isPlaying())
					activity.play_state="playing";
				else if (activity.mVideoView.getCurrentPosition() > 0)
					activity.play_state="paused";
				else if (activity.isstart)
					activity.play_state="loading";
				else
					activity.play_state="stoped";
				// Loading stores position 0 and adds one to loadingCount, while any other state
				// resets it, so the count measures an unbroken run of loading polls.
				if(activity.play_state.equals("loading")){
					activity.mPlaybackValue.duration = activity.mVideoView.getDuration();
					activity.mPlaybackValue.position = 0;
					activity.loadingCount++;
				}else{
					activity.mPlaybackValue.duration = activity.mVideoView.getDuration();
					activity.mPlaybackValue.position = activity.mVideoView.getCurrentPosition();
					activity.loadingCount = 0;
				}
				// Every poll writes video_duration, video_position and video_state, so readers of
				// prefMgr see the latest pass.
				SharedPreferences.Editor editor = activity.prefMgr.edit();
				editor.putInt("video_duration", activity.mPlaybackValue.duration);
				editor.putInt("video_position", activity.mPlaybackValue.position);
				editor.putString("video_state", activity.play_state);
				editor.commit();
				editor.clear();
				// A pending PlayError overwrites what was just saved with zeros and playfaile and
				// clears the flag. Because play_state changes, this pass then takes the playfaile
				// branch below.
				if(activity.PlayError){
					activity.play_state="playfaile";
					SharedPreferences.Editor failEditor = activity.prefMgr.edit();
					failEditor.putInt("video_duration", 0);
					failEditor.putInt("video_position", 0);
					failEditor.putString("video_state", activity.play_state);
					failEditor.commit();
					failEditor.clear();
					activity.PlayError = false;
				}
				if (activity.play_state.equals("loading"))
				{
					// At one poll per second, 30 straight loading polls is about 30 seconds. The
					// failure is saved, an error broadcast is sent, and the activity finishes
					// without rescheduling.
					if (activity.loadingCount >= 30)
					{
						LeLog.i("VideoPlayerActivity", "--------------------loading fail----------keeping 30s--");
						activity.loadingCount = 0;
						activity.play_state="playfaile";
						SharedPreferences.Editor failEditor = activity.prefMgr.edit();
						failEditor.putInt("video_duration", 0);
						failEditor.putInt("video_position", 0);
						failEditor.putString("video_state", activity.play_state);
						failEditor.commit();
						failEditor.clear();
						activity.getApplicationContext().sendBroadcast(new Intent(activity.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_ERROR"));
						activity.handler.removeMessages(0);
						activity.finish();
						return;
					}else if (activity.loadingCount % 6 == 0){
						LeLog.i("VideoPlayerActivity", "reloading.....");
						activity.startplay();
					}
					activity.getApplicationContext().sendBroadcast(new Intent(activity.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_LOADING"));
				}
				else if (activity.play_state.equals("playing"))
				{
					if (!activity.isPlaying)
						activity.isPlaying = true;
					// While mVideoSession, which PlaybackInfoHandler fills, has no duration and
					// position 0, the pass reschedules early and skips the play broadcast.
					if ((activity.mVideoSession.mCurrentDuration <= 0) && (activity.mVideoSession.mCurrentPosition == 0))
					{
						activity.handler.sendEmptyMessageDelayed(0, 1000L);
						return;
					}
					if(activity.mType!=null){
						Intent intent = null;
						if(activity.mType.equals("AIRPLAY")){
							intent = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
						}else{
							intent = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
						}
						Bundle bundle_dui2 = new Bundle();
						bundle_dui2.putString("STATUS", "playing");
						bundle_dui2.putString("REASON", null);
						bundle_dui2.putString("SESSIONID", activity.mAppleSessionID);
						intent.putExtras(bundle_dui2);
					}
					activity.getApplicationContext().sendBroadcast(new Intent(activity.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_PLAY"));
				}
				else if (activity.play_state.equals("paused"))
				{
					if(activity.mType!=null){
						Intent intent = null;
						if(activity.mType.equals("AIRPLAY")){
							intent = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
						}else{
							intent = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
						}
						Bundle bundle_dui2 = new Bundle();
						bundle_dui2.putString("STATUS", "paused");
						bundle_dui2.putString("REASON", null);
						bundle_dui2.putString("SESSIONID", activity.mAppleSessionID);
						intent.putExtras(bundle_dui2);
						if(!activity.phoneIsLink){
						}
					}
					activity.getApplicationContext().sendBroadcast(new Intent(activity.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_PASUE"));
				}
				else if (activity.play_state.equals("stoped"))
				{
					LeLog.d("VideoPlayerActivity", "--------------------getvalue----------stoped--");
					activity.getApplicationContext().sendBroadcast(new Intent(activity.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP"));
				}
				else if (activity.play_state.equals("playfaile"))
				{
					activity.play_state="playfaile";
					SharedPreferences.Editor failEditor = activity.prefMgr.edit();
					failEditor.putInt("video_duration", 0);
					failEditor.putInt("video_position", 0);
					failEditor.putString("video_state", activity.play_state);
					failEditor.commit();
					failEditor.clear();
					activity.getApplicationContext().sendBroadcast(new Intent(activity.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_ERROR"));
					activity.handler.removeMessages(0);
					activity.finish();
					return;
				}
				// Each branch that does not return schedules the next poll one second later.
				activity.handler.sendEmptyMessageDelayed(0, 1000L);
			}
			break;
		case 2:
			// starttime is parsed as a fraction of duration; for example, 0.5 of 120000 ms seeks
			// to 60000. Targets of 1000 ms or less are skipped, and a starttime that does not
			// parse throws from Float.parseFloat.
			if((long)(Float.parseFloat(activity.starttime)*activity.mVideoView.getDuration())>1000)
				activity.mVideoView.seekTo((long)(Float.parseFloat(activity.starttime)*activity.mVideoView.getDuration()));
			break;
		case 3:
			activity.misEnd = false;
			// Each message 3 counts one request, and nothing else happens until mPlayNum reaches
			// mContinueNum.
			activity.mPlayNum = (1 + activity.mPlayNum);
			if (activity.mPlayNum < activity.mContinueNum)
				break;
			if (activity.mVideoView != null)
				activity.mVideoView.setvisblepro();
			if (activity.misPrepared)
				activity.stopplay();
			else
			{
				// give the player up to about a second to get prepared before stopping it
				for (int i = 0; (!activity.misPrepared) && (activity.mPlayNum >= activity.mContinueNum) && (i <= 10); i++)
					try
					{
						// The loop runs at most 11 steps of 100 ms, and each sleep blocks the
						// thread this handler runs on.
						Thread.sleep(100L);
					}
					catch (InterruptedException e)
					{
						LeLog.w("VideoPlayerActivity", e);
					}
				activity.stopplay();
			}
			// mPlayNum is not reset, so once it reaches mContinueNum every later message 3 goes on
			// to restart.
			if (activity.mPlayNum >= activity.mContinueNum)
			{
				// restart right away and once more shortly after
				sendEmptyMessageDelayed(5, 100L);
				activity.startplay();
			}
			break;
		case 4:
			// With miscontinuePlay set, the message is ignored. Otherwise polling is cancelled and
			// zeros with stoped are saved. The game type then only opens the small window, and
			// other types broadcast VIDEO_STOP with stoptype stoped and finish.
			if (!activity.miscontinuePlay)
			{
				activity.handler.removeMessages(0);
				activity.play_state="stoped";
				SharedPreferences.Editor editor = activity.prefMgr.edit();
				editor.putInt("video_duration", 0);
				editor.putInt("video_position", 0);
				editor.putString("video_state", activity.play_state);
				editor.commit();
				editor.clear();
				LeLog.d("VideoPlayerActivity", "-----------------------com.hpplay.happyplay.aw.RTMP_STOP------------");
				if (activity.mmType != null && activity.mmType.equals("game"))
				{
					MyWindowManager1.createSmallWindow(activity.mContext);
					break;
				}
				Intent intent = new Intent(activity.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
				intent.putExtra("stoptype", "stoped");
				activity.getApplicationContext().sendBroadcast(intent);
				activity.finish();
			}
			break;
		case 5:
			activity.startplay();
			break;
		case 6:
			if(activity.mVideoView!=null){
				if(activity.mVideoView.isPlaying()){
					// Remaining seconds come from integer division; 125400 ms left shows 125. At 1
					// or more the countdown is rescheduled, and at 0 the queued message 6 entries
					// are removed.
					int time = (activity.mVideoView.getDuration() - activity.mVideoView.getCurrentPosition())/1000;
					if(time >= 0){
						activity.ShowAD.setText("广告 | "+time);
						if(time >= 1){
							sendEmptyMessageDelayed(6, 1000);
						}else if (time == 0){
							activity.ShowAD.setText("广告 | "+0);
							while(hasMessages(6)){
								removeMessages(6);
							}
						}
					}
				}else{
					// A view that is not playing shows 0 and stops the countdown, while a missing
					// view finishes the activity instead.
					activity.ShowAD.setText("广告 | "+0);
					while(hasMessages(6)){
						removeMessages(6);
					}
				}
			}else{
				activity.finish();
			}
			break;
		// Message 1 only finishes the activity, and any other what value is ignored.
		case 1:
			activity.finish();
		}
	}
}
