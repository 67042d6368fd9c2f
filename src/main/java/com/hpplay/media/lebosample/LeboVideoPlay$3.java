package com.hpplay.media.lebosample;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hpplay.common.utils.LeLog;

/**
 * Handler for the player's messages. Messages 0 and 5 are status ticks that reschedule themselves
 * every second. The other messages stop, seek, restart or end playback. Thread.sleep in messages 3
 * and 8 blocks this handler's looper thread.
 */
class LeboVideoPlay$3 extends Handler {
	final LeboVideoPlay player;

	LeboVideoPlay$3(LeboVideoPlay play) {
		super();
		player = play;
	}

	// Messages 0-4 drive the KSY video view, messages 5-9 the ijk video view.
	@ Override
	 public void handleMessage(Message message) {	 int currentPosition;
		String positionKey;
		String stateKey;
		Bundle bundle;
		SharedPreferences.Editor editor;
		Intent statusIntent;
		switch (message.what) {
		case 0: {
			// Returning here without rescheduling ends the status loop until message 0 is sent
			// again.
			if (player.mVideoView == null) {
				return;
			}
			// End of video counts only when both duration and position are positive. A zero or
			// unknown duration before preparation never triggers VIDEO_END.
			if (player.mVideoView.getDuration() <= player.mVideoView
					.getCurrentPosition()
					&& player.mVideoView.getDuration() > 0
					&& player.mVideoView.getCurrentPosition() > 0) {
				player.getApplicationContext().sendBroadcast(
						new Intent(
								player.getApplicationContext().getPackageName()
										+ "com.hpplay.happyplay.aw.VIDEO_END"));

				LeLog.d("LeboVideoPlay", "*********VIDEO_END***********");
				player.play_state = "ended";
				if (player.mmType != null) {
					if (player.mmType.equals("game")) {
						MyWindowManager1
								.createSmallWindow(player.getApplicationContext());
						player.handler.removeMessages(0);
					} else {
						player.finish();
					}
				} else {
					player.finish();
				}
			}
			// If the position has not moved since the last tick while the view reports playing,
			// playback has stalled and the progress indicator is shown. The position is saved for
			// the next tick's comparison.
			currentPosition = player.mVideoView.getCurrentPosition();
			if ((player.mPreCurrentDuration == currentPosition)
					&& (player.mVideoView.isPlaying())) {
				player.mVideoView.setvisblepro();
			} else {
				player.mVideoView.setinvisionpro();
			}
			player.mPreCurrentDuration = currentPosition;
			// Order decides the state: playing wins, any positive position means paused, and zero
			// position means loading only once isstart is set.
			if (player.mVideoView.isPlaying()) {
				player.play_state = "playing";
			} else if (player.mVideoView.getCurrentPosition() > 0) {
				player.play_state = "paused";
			} else if (player.isstart) {
				player.play_state = "loading";
			} else
				player.play_state = "stoped";
			// While loading, the position written is 0 and loadingCount grows by one per tick. Any
			// other state resets the count.
			if (!player.play_state.equals("loading")) {
				player.mPlaybackValue.eH = player.mVideoView.getDuration();
				player.mPlaybackValue.eI = player.mVideoView
						.getCurrentPosition();
				player.loadingCount = 0;
			} else {
				player.mPlaybackValue.eH = player.mVideoView.getDuration();
				player.mPlaybackValue.eI = 0;
				player.loadingCount += 1;
			}
		
			// Duration, position and state are committed to prefMgr on every tick under
			// video_duration, video_position and video_state.
			editor = player.prefMgr.edit();
			editor.putInt("video_duration",
					player.mPlaybackValue.eH);
			editor.putInt("video_position",
					player.mPlaybackValue.eI);
			editor.putString("video_state",
					player.play_state);
			editor.commit();
			editor.clear();
			// A reported error overwrites the values just committed with zeros and "playfaile".
			// The flag is cleared so the error is handled once, and the failure branch below then
			// runs.
			if (player.PlayError) {
				player.play_state = "playfaile";

				editor = player.prefMgr.edit();
				editor.putInt("video_duration", 0);
				editor.putInt("video_position", 0);
				editor.putString("video_state", player.play_state);
				editor.commit();
				editor.clear();
				player.PlayError = false;
			} 
			if (player.play_state.equals("loading")) {
				// Ticks are one second apart, so 30 consecutive loading ticks means about 30
				// seconds without progress.
				if (player.loadingCount >= 30) {
					LeLog.i("LeboVideoPlay",
							"--------------------loading fail----------keeping 30s--");
					player.loadingCount = 0;
					player.play_state = "playfaile";
					editor = player.prefMgr
							.edit();
					editor.putInt("video_duration", 0);
					editor.putInt("video_position", 0);
					editor.putString("video_state", player.play_state);
					editor.commit();
					editor.clear();
					player.getApplicationContext().sendBroadcast(
							new Intent(player.getApplicationContext()
									.getPackageName()
									+ "com.hpplay.happyplay.aw.VIDEO_ERROR"));
					player.handler.removeMessages(0);
					player.finish();

				}
				player.getApplicationContext().sendBroadcast(
						new Intent(player.getApplicationContext()
								.getPackageName()
								+ "com.hpplay.happyplay.aw.VIDEO_LOADING"));
			} else if (player.play_state.equals("playing")) {
				if(!player.isPlaying){
					player.isPlaying=true;
				}
                // If the session has no duration or position yet, this tick reschedules itself and
                // breaks. That skips VIDEO_PLAY and the reschedule at the end, so only one tick
                // stays queued.
                if (player.mVideoSession.mCurrentDuration <= 0 && player.mVideoSession.mCurrentPosition == 0) {
                	player.handler.sendEmptyMessageDelayed(0, 1000);
                    break;
                }
				if (player.mType != null) {
					if (player.mType.equals("AIRPLAY")) {
						 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
					}else{
					 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
					}
					 bundle = new Bundle();
					bundle.putString("STATUS", "playing");
					bundle.putString("REASON", null);
					bundle.putString("SESSIONID", player.mAppleSessionID);
					statusIntent.putExtras(bundle);
					
				}
				// Each action is the package name with the suffix appended and no separator. For
				// package x.y the action is "x.ycom.hpplay.happyplay.aw.VIDEO_PLAY", and receivers
				// must match it exactly.
				player.getApplicationContext().sendBroadcast(
						new Intent(player.getApplicationContext()
								.getPackageName()
								+ "com.hpplay.happyplay.aw.VIDEO_PLAY"));
			} else if (player.play_state.equals("paused")) {
				if (player.mType != null) {
					 if (player.mType.equals("AIRPLAY")) {
					 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
					 }else{
					 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
					 }
					 bundle = new Bundle();
					 bundle.putString("STATUS", "paused");
					 bundle.putString("REASON", null);
					 bundle.putString("SESSIONID",player.mAppleSessionID);
					 statusIntent.putExtras(bundle);
					if (!player.phoneIsLink) {
					
					}
				}
			
				player.getApplicationContext().sendBroadcast(
						new Intent(player.getApplicationContext()
								.getPackageName()
								+ "com.hpplay.happyplay.aw.VIDEO_PASUE"));
			} else if (player.play_state.equals("stoped")) {
				LeLog.d("LeboVideoPlay",
						"--------------------getvalue----------stoped--");
				player.getApplicationContext().sendBroadcast(
						new Intent(player.getApplicationContext()
								.getPackageName()
								+ "com.hpplay.happyplay.aw.VIDEO_STOP"));
			} else if (player.play_state.equals("playfaile")) {
				player.play_state = "playfaile";
				editor = player.prefMgr
						.edit();
				editor.putInt("video_duration", 0);
				editor.putInt("video_position", 0);
				editor.putString("video_state", player.play_state);
				editor.commit();
				editor.clear();
				player.getApplicationContext().sendBroadcast(
						new Intent(player.getApplicationContext()
								.getPackageName()
								+ "com.hpplay.happyplay.aw.VIDEO_ERROR"));
				player.handler.removeMessages(0);
				player.finish();
			}
			// Keeps the one-second status loop running for every state that reaches this point.
			player.handler.sendEmptyMessageDelayed(0, 1000);
			break;
		}
		case 1:
			player.mystop();
			break;

		case 2:
			// starttime is a fraction of the duration. For example, "0.25" with a 120000 ms
			// duration seeks to 30000. Targets of 1000 ms or less are not sought. A null or
			// non-numeric starttime makes Float.parseFloat throw.
			if ((int) (Float.parseFloat(player.starttime) * player.mVideoView.getDuration()) > 1000)
				player.mVideoView.seekTo((int) (Float.parseFloat(player.starttime) * player.mVideoView.getDuration()));
			break;

		case 3:
			// Each message counts one request, and a restart happens only once the count reaches
			// mContinueNum.
			player.mPlayNum++;
			if(player.mPlayNum >= player.mContinueNum){
				if (player.mVideoView != null) {
					player.mVideoView.setvisblepro();
				}
				if (player.misPrepared) {
					player.stopplay();
				} else {
					int i =0;
					// If the player is not prepared, this waits up to 11 × 100 ms (about 1.1 s).
					// It stops waiting early once prepared or once the count drops below
					// mContinueNum. stopplay runs either way.
					while (!player.misPrepared && player.mPlayNum >= player.mContinueNum && i <= 10) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							LeLog.w("LeboVideoPlay", e);
						}
						i++;
					}
					player.stopplay();
				}
				// The count is checked again because the sleeps let it change. The restart comes
				// 100 ms after the stop.
				if(player.mPlayNum >= player.mContinueNum){
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						LeLog.w("LeboVideoPlay", e);
					}
					player.startplay();
				}
			}
			break;

		case 4:
			String stopState = "stoped";
			// While miscontinuePlay is set, a stop request is ignored.
			if (!player.miscontinuePlay) {
				// The status loop is cancelled before the stopped state and zeros are written, so
				// no tick overwrites them.
				player.handler.removeMessages(0);
				player.play_state = stopState;
				
				editor = player.prefMgr.edit();
				editor.putInt("video_duration", 0);
				editor.putInt("video_position", 0);
				editor.putString("video_state", stopState);
				editor.commit();
				editor.clear();
				
				LeLog.d("LeboVideoPlay", "-----------------------" +
						"com.hpplay.happyplay.aw.RTMP_STOP------------");
				if (player.mmType != null) {
					// Game mode falls back to the small window and neither broadcasts VIDEO_STOP
					// nor finishes.
					if(player.mmType.equals("game")){
						MyWindowManager1.createSmallWindow(player.mContext);
					}else{
						Intent localIntent1 = new Intent(player
								.getApplicationContext().getPackageName()
								+ "com.hpplay.happyplay.aw.VIDEO_STOP");
						// Receivers of VIDEO_STOP can tell this stop from the tick's plain
						// VIDEO_STOP by the "stoptype" extra.
						localIntent1.putExtra("stoptype", stopState);
						player.getApplicationContext().sendBroadcast(localIntent1);

						// The activity finishes only when a KSY view exists.
						if (player.mVideoView != null) {
							player.finish();
						}
					}
				}else{
					Intent localIntent1 = new Intent(player
							.getApplicationContext().getPackageName()
							+ "com.hpplay.happyplay.aw.VIDEO_STOP");
					localIntent1.putExtra("stoptype", stopState);
					player.getApplicationContext().sendBroadcast(localIntent1);

					if (player.mVideoView != null) {
						player.finish();
					}
				}
			}
			break;
			
		// This is the same status loop as message 0 for the ijk view. It reschedules and cancels
		// message 5, never message 0.
		case 5:
			if (player.mIjkVideoView == null) {
				return;
			}
			if (player.mIjkVideoView.getDuration() <= player.mIjkVideoView
					.getCurrentPosition()
					&& player.mIjkVideoView.getDuration() > 0
					&& player.mIjkVideoView.getCurrentPosition() > 0) {
				player.getApplicationContext().sendBroadcast(
						new Intent(player.getApplicationContext()
								.getPackageName()
								+ "com.hpplay.happyplay.aw.VIDEO_END"));

				LeLog.d("LeboVideoPlay", "*********VIDEO_END***********");
				player.play_state = "ended";
				if (player.mmType != null) {
					if (player.mmType.equals("game")) {
						MyWindowManager1
								.createSmallWindow(player.getApplicationContext());
						player.handler.removeMessages(5);
					} else {
						player.finish();
					}
				}
			else {
					player.finish();
				}
			}
			 currentPosition = player.mIjkVideoView.getCurrentPosition();
			if ((player.mPreCurrentDuration == currentPosition)
					&& (player.mIjkVideoView.isPlaying())) {
				player.mIjkVideoView.setvisblepro();
			} else {
				player.mIjkVideoView.setinvisionpro();
			}
			player.mPreCurrentDuration = currentPosition;
			if (player.mIjkVideoView.isPlaying()) {
				player.play_state = "playing";
			} else if (player.mIjkVideoView.getCurrentPosition() > 0) {
				player.play_state = "paused";
			} else if (player.isstart) {
				player.play_state = "loading";
			} else
				player.play_state = "stoped";
			// Unlike message 0, this path leaves loadingCount unchanged.
			if (!player.play_state.equals("loading")) {
				player.mPlaybackValue.eH = player.mIjkVideoView.getDuration();
				player.mPlaybackValue.eI = player.mIjkVideoView
						.getCurrentPosition();
			} else {
				player.mPlaybackValue.eH = player.mIjkVideoView.getDuration();
				player.mPlaybackValue.eI = 0;
			}
		
			 positionKey = "video_position";
			 stateKey = "video_state";
			editor = player.prefMgr
					.edit();
			editor.putInt("video_duration",
					player.mPlaybackValue.eH);
			editor.putInt(positionKey,
					player.mPlaybackValue.eI);
			editor.putString(stateKey,
					player.play_state);
			editor.commit();
			editor.clear();
			if (player.PlayError) {
				player.play_state = "playfaile";

				editor = player.prefMgr
						.edit();
				editor.putInt("video_duration", 0);
				editor.putInt(positionKey, 0);
				editor.putString(stateKey, player.play_state);
				editor.commit();
				editor.clear();
				player.PlayError = false;
			} 
			if (player.play_state.equals("loading")) {
				if (player.loadingCount >= 30) {
					LeLog.i("LeboVideoPlay",
							"--------------------loading fail----------keeping 30s--");
					player.loadingCount = 0;
					player.play_state = "playfaile";
					editor = player.prefMgr
							.edit();
					editor.putInt("video_duration", 0);
					editor.putInt(positionKey, 0);
					editor.putString(stateKey, player.play_state);
					editor.commit();
					editor.clear();
					player.getApplicationContext().sendBroadcast(
							new Intent(player.getApplicationContext()
									.getPackageName()
									+ "com.hpplay.happyplay.aw.VIDEO_ERROR"));
					player.handler.removeMessages(5);
					player.finish();

				}
				player.getApplicationContext().sendBroadcast(
						new Intent(player.getApplicationContext()
								.getPackageName()
								+ "com.hpplay.happyplay.aw.VIDEO_LOADING"));
			} else if (player.play_state.equals("playing")) {
				if(!player.isPlaying){
					player.isPlaying=true;
				}
                if (player.mVideoSession.mCurrentDuration <= 0 && player.mVideoSession.mCurrentPosition == 0) {
                	player.handler.sendEmptyMessageDelayed(5, 1000);
                    break;
                }
				if (player.mType != null) {
					if (player.mType.equals("AIRPLAY")) {
						 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
					}else{
					 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
					}
					 bundle = new Bundle();
					bundle.putString("STATUS", "playing");
					bundle.putString("REASON", null);
					bundle.putString("SESSIONID", player.mAppleSessionID);
					statusIntent.putExtras(bundle);
					
				}
				player.getApplicationContext().sendBroadcast(
						new Intent(player.getApplicationContext()
								.getPackageName()
								+ "com.hpplay.happyplay.aw.VIDEO_PLAY"));
			} else if (player.play_state.equals("paused")) {
				if (player.mType != null) {
					 if (player.mType.equals("AIRPLAY")) {
					 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
					 }else{
					 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
					 }
					 bundle = new Bundle();
					 bundle.putString("STATUS", "paused");
					 bundle.putString("REASON", null);
					 bundle.putString("SESSIONID",player.mAppleSessionID);
					 statusIntent.putExtras(bundle);
					if (!player.phoneIsLink) {
					
					}
				}
			
				player.getApplicationContext().sendBroadcast(
						new Intent(player.getApplicationContext()
								.getPackageName()
								+ "com.hpplay.happyplay.aw.VIDEO_PASUE"));
			} else if (player.play_state.equals("stoped")) {
				LeLog.d("LeboVideoPlay",
						"--------------------getvalue----------stoped--");
				player.getApplicationContext().sendBroadcast(
						new Intent(player.getApplicationContext()
								.getPackageName()
								+ "com.hpplay.happyplay.aw.VIDEO_STOP"));
			} else if (player.play_state.equals("playfaile")) {
				player.play_state = "playfaile";
				editor = player.prefMgr
						.edit();
				editor.putInt("video_duration", 0);
				editor.putInt(positionKey, 0);
				editor.putString(stateKey, player.play_state);
				editor.commit();
				editor.clear();
				player.getApplicationContext().sendBroadcast(
						new Intent(player.getApplicationContext()
								.getPackageName()
								+ "com.hpplay.happyplay.aw.VIDEO_ERROR"));
				player.handler.removeMessages(5);
				player.finish();
			}
			player.handler.sendEmptyMessageDelayed(5, 1000);
			break;

		case 6:
			player.mystop();
			break;
			
		case 7:
			// Same fractional start seek as message 2, computed as long for the ijk view.
			if ((long) (Float.parseFloat(player.starttime) * player.mIjkVideoView.getDuration()) > 1000L) {
				player.mIjkVideoView.seekTo((long) (Float.parseFloat(player.starttime) * player.mIjkVideoView.getDuration()));
			}
			break;

		case 8:
			// Same counted restart as message 3, using ijkplayer_stop and ijkplayer_start.
			player.mPlayNum++;
			if(player.mPlayNum >= player.mContinueNum){
				if (player.mIjkVideoView != null) {
					player.mIjkVideoView.setvisblepro();
				}
				if (player.misPrepared) {
					player.ijkplayer_stop();
				} else {
					int i =0;
					while (!player.misPrepared && player.mPlayNum >= player.mContinueNum && i <= 10) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							LeLog.w("LeboVideoPlay", e);
						}
						i++;
					}
					player.ijkplayer_stop();
				}
				if(player.mPlayNum >= player.mContinueNum){
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						LeLog.w("LeboVideoPlay", e);
					}
					player.ijkplayer_start();
				}
			}
			break;

		case 9:
            String str = "stoped";
            // Same stop handling as message 4, but it cancels the message-5 ticks and checks
            // mIjkVideoView before finishing.
            if (!player.miscontinuePlay) {
            	player.handler.removeMessages(5);
            	player.play_state = str;
            	editor = player.prefMgr.edit();
                editor.putInt("video_duration", 0);
                editor.putInt("video_position", 0);
                editor.putString("video_state", str);
                editor.commit();
                editor.clear();
                LeLog.d("LeboVideoPlay", "----------------ijk-------" +"com.hpplay.happyplay.aw.RTMP_STOP------------");
              
                if (player.mmType != null) {
            		if(player.mmType.equals("game")){
            			MyWindowManager1.createSmallWindow(player.mContext);
            		}else{
            			  Intent localIntent1 = new Intent(player.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
                          localIntent1.putExtra("stoptype", str);
                          player.getApplicationContext().sendBroadcast(localIntent1);
                          if (player.mIjkVideoView != null) {
                        	  player.finish();
                          }
            		}
                }else{
                	  Intent localIntent1 = new Intent(player.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
                      localIntent1.putExtra("stoptype", str);
                      player.getApplicationContext().sendBroadcast(localIntent1);
                      if (player.mIjkVideoView != null) {
                    	  player.finish();
                      }
                }
               
            }
            break;
		default:
			break;
		}
	
	}
}
