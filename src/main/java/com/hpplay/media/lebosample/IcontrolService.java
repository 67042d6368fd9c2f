/*
 * Bridges remote cast control calls to local players through broadcasts and activity launches. The
 * anonymous iControl in ic takes play, pause, seek, stop, volume, mute, photo and URL calls.
 * setVideoUrl picks the IJK or system player from a URL pattern, a filter list and the install
 * channel, rewrites the URL, and then starts a video activity or sends a music broadcast.
 * Position, duration and playing state are read back from the VideoSession and MusicSession
 * singletons, with mType choosing between them. mContext and mAudioManager are set only by the
 * Context constructor, and ic's methods dereference mContext.
 */
package com.hpplay.media.lebosample;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.OnAirPlayEventListener;
import com.hpplay.happyplay.PlaybackState;
import com.hpplay.happyplay.iControl;
import com.hpplay.lelink.MyDataReported;
import com.hpplay.util.SDKConst;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IcontrolService extends Service {

	String TAG = "IcontrolPlayer";
	PlaybackState mPlaybackValue;
	String mDeviceName;
	String mUri;
	/**
	 * Selects between the audio and video paths: any value other than "audio" (ignoring case)
	 * takes the video branch of each ic method.
	 */
	String mType = "AIRPLAY";
	String mSessionID = "";
	float mStartPlayPosition = 0;

	boolean isphotoopen = false;
	private String currenturl = "";
	VideoSession mVideoSession = VideoSession.getInstance();
	MusicSession mMusicSession = MusicSession.getInstance();
	/**
	 * While true, setVideoUrl recomputes useIJK for each URL; while false, it keeps the previous
	 * choice and sends a stop to the current player before starting the next one.
	 */
	boolean ischangeplayer = true;
	/**
	 * Chooses the player: true launches VideoPlayerIJK, false launches LeboVideoPlay and also
	 * sends the plain pause/play/seek/stop actions next to the package-prefixed ones.
	 */
	boolean useIJK = true;
	/**
	 * Recomputed by every setVideoUrl call. It is true only when phoneIsLink is set,
	 * mPlaybackValue.isNewSDK is set, and the type is "airplay".
	 */
	boolean isOpenUrlTophone = true;
	boolean phoneIsLink = false;
	private boolean isIjkplay = false;
        private String type = "AIRPLAY";
	
	/**
	 * Used when the platform creates the service; this path leaves mContext and mAudioManager
	 * null.
	 */
	public IcontrolService() {
		super();
	}

	/**
	 * Sets up the context, shared playback state and audio manager that every ic method relies on.
	 */
	public IcontrolService(Context context) {
		super();
		mContext = context;
		mPlaybackValue = PlaybackState.getInstance();
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	OnAirPlayEventListener eventlistener;
	Context mContext;
	String mCurSessionId = "";
	AudioManager mAudioManager;
	/**
	 * Clears isphotoopen when a close-photo broadcast arrives. It only receives while the service
	 * is between onCreate and onDestroy.
	 */
	protected BroadcastReceiver mMyMessageEvtReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LeLog.i(TAG, "onReceive action=" + action);
				if (action.equals("com.hpplay.jartest.closephoto")) {
					isphotoopen = false;
				}
		}
	};

	/**
	 * Set by stop() to the current time in milliseconds.
	 */
	long mPauseToStopTime = 0;
	private static final String START_ACTIVITY = "com.hpplay.happyplay.aw.START_VIDEOPLAYACTIVITY";
	boolean islocalvideo = false;
	public iControl ic = new iControl() {

		@Override
		public int getCurrentPosition(String sessionId) {
			int mcp = 0;
			try {
				// When the URL is handed to the phone, the local sessions report a position only
				// if mUri points at the local server; otherwise this returns 0.
				if (!isOpenUrlTophone || !phoneIsLink) {
					if(!mType.equalsIgnoreCase("audio")) {
						if(mVideoSession.mCurrentPosition >= 0) {
							LeLog.i(TAG, "getCurrentPosition = " + mVideoSession.mCurrentPosition);
							mcp = mVideoSession.mCurrentPosition;
						}
					}else {
						if(mMusicSession.mCurrentPosition >= 0) {
							LeLog.i(TAG, "getCurrentPosition = " + mMusicSession.mCurrentPosition);
							mcp = mMusicSession.mCurrentPosition;
						}
					}
				} else if (mUri.contains(mPlaybackValue.serverAddress)) {
					if(!mType.equalsIgnoreCase("audio"))
						mcp = mVideoSession.mCurrentPosition;
					else
						mcp = mMusicSession.mCurrentPosition;
				}
			} catch (Exception e) {
				LeLog.w(TAG, e);
			}
			return  mcp;
		}

		@Override
		public int getDuration(String sessionId) {
			int mcd = 0;
			// Uses the same source selection as getCurrentPosition, but without a catch, so a null
			// mUri in the phone branch propagates.
			if(!isOpenUrlTophone || !phoneIsLink) {
				if(!mType.equalsIgnoreCase("audio")) {
					if(mVideoSession.mCurrentDuration >= 0) {
						LeLog.i(TAG, "mCurrentDuration = " + mVideoSession.mCurrentDuration);
						mcd = mVideoSession.mCurrentDuration;
					}
				}else {
					if(mMusicSession.mCurrentDuration >=0) {
						LeLog.i(TAG, "mCurrentDuration = " + mMusicSession.mCurrentDuration);
						mcd = mMusicSession.mCurrentDuration;
					}
				}
			}else if(mUri.contains(mPlaybackValue.serverAddress)) {
				if(!mType.equalsIgnoreCase("audio"))
					mcd = mVideoSession.mCurrentDuration;
				else
					mcd = mMusicSession.mCurrentDuration;
			}
			return mcd;
		}

		@Override
		public boolean isPlaying(String sessionId) {
			if(!mType.equalsIgnoreCase("audio"))
				return mVideoSession.isPlaying;
			else
				return mMusicSession.isPlaying;
		}

		@Override
		public void onPhotoDisplay(String sessionId, String path, String deviceName) {
			LeLog.d(TAG, "onPhotoDisplay,mSessionId=" + sessionId + ",path="
					+ path + ",mDeviceName=" + deviceName + ", " + isphotoopen);
			// The shared photoShowing flag decides, not this field's previous value. If a photo is
			// already showing, the new image is broadcast to it instead of starting another
			// activity.
			isphotoopen = PlaybackState.getInstance().photoShowing;
			if (!isphotoopen) {
				isphotoopen = true;
				startPhotoPlayer(path, deviceName, sessionId);
			} else {
				LeLog.d(TAG, "onPhotoDisplay,mSessionId=" + sessionId
						+ ",path=" + path + ",mDeviceName=" + deviceName);

				Intent port_intent = new Intent("displayimage");
				Bundle bd = new Bundle();
				bd.putString("IMAGE", path);
				bd.putString("SOURCE", deviceName);
				bd.putString("SESSIONID", sessionId);
				port_intent.putExtras(bd);
				mContext.sendBroadcast(port_intent);
			}
		}

		@Override
		public void onPhotoDispose() {
			LeLog.d(TAG, "onPhotoDispose");
			isphotoopen = false;
			Intent port_intent = new Intent("stopimage");
			mContext.sendBroadcast(port_intent);
		}

		@Override
		public void onScreenCodeDispose(String sessionId) {

		}

		@Override
		public void onScreenCodeShow(String sessionId, int width) {

		}

		@Override
		public void pause(String sessionId) {
			LeLog.i(TAG, "pause");

			mCurSessionId = sessionId;
			// Sessions without an id only broadcast the pause. They never post a "paused" event to
			// the listener.
			if (sessionId.equals("dlna_with_no_session_id")) {
				LeLog.d(TAG, "dlna_with_no_session_id is pasue!");
				if (!mType.equalsIgnoreCase("audio")) {
					if (useIJK) {
						// Action strings are the package name concatenated with the suffix. For
						// example, package "a.b" yields "a.bcom.hpplay.happyplay.aw.RTMP_PASUE".
						playbackEvent(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_PASUE", null, sessionId);
					}
					else {
						playbackEvent(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_PASUE", null, sessionId);
						playbackEvent("pause", null, sessionId);
					}
				}
				else
					playbackEvent(mContext.getPackageName() + "pausemusic", null, sessionId);
			} else {
				if (!mType.equalsIgnoreCase("audio")) {
					if (useIJK)
						playbackEvent(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_PASUE", null, sessionId);
					else {
						playbackEvent(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_PASUE", null, sessionId);
						playbackEvent("pause", null, sessionId);
					}
				} else
					playbackEvent(mContext.getPackageName() + "pausemusic", null, sessionId);

				// The listener hears "paused" either when playback is local, or when the phone is
				// linked and mUri targets the local server address.
				if (!isOpenUrlTophone) {
					if (eventlistener != null)
						eventlistener.OnPostEvent(sessionId, "paused", null);
				} else {
					if (phoneIsLink && mUri.contains(mPlaybackValue.serverAddress)) {
						if (eventlistener != null)
							eventlistener.OnPostEvent(sessionId, "paused", null);
					}

				}
			}
		}

		@Override
		public void play(String sessionId) {
			LeLog.i(TAG, "play");
			if(!mType.equalsIgnoreCase("audio"))
			{
				if(useIJK)
					playbackEvent(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_PLAY", null, sessionId);
				else {
					playbackEvent(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_PLAY", null, sessionId);
					playbackEvent("play", null, sessionId);
				}
			}
			else
			{
				playbackEvent(mContext.getPackageName() + "playmusic", null, sessionId);
			}
			
			// Posts "playing" under the same local or phone-linked-and-local-server rule as pause.
			if(!isOpenUrlTophone)
			{
				LeLog.d(TAG, "**************10");
				if(eventlistener != null)
				{
					LeLog.d(TAG, "**************11");
					eventlistener.OnPostEvent(sessionId, "playing", null);
				}
			}
			else 
			{
				LeLog.d(TAG, "**************20");
				if(phoneIsLink)
				{
					if(mUri.contains(mPlaybackValue.serverAddress))
					{
						if(eventlistener != null)
						{
							LeLog.d(TAG, "**************22");
							eventlistener.OnPostEvent(sessionId, "playing", null);
						}
					}
				}	
			}
		}

		@Override
		public void seekTo(String sessionId, int sec) {
			// sec is sent as the "seekTo" extra after playbackEvent parses it back to an int.
			LeLog.i(TAG, "seekTo " + sec + "ms");
			if (!mType.equalsIgnoreCase("audio")) {
				if (useIJK) 
					playbackEvent(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_SEEK_TO", sec + "", sessionId);
				else {
					playbackEvent(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_SEEK_TO", sec + "", sessionId);
					playbackEvent("seek", sec + "", sessionId);
				}
			}
			else
				playbackEvent(mContext.getPackageName() + "seekmusic", sec + "", sessionId);
		}

		@Override
		public void setMute(String sessionId, boolean mute) {
			LeLog.d(TAG, "setMute");
			mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
		}

		@Override
		public void setVideoUrl(String sessionId, String url, float startPos, String TYPE,String deviceName, OnAirPlayEventListener eventlistener_t,String extra) {
			String media  ;
			// Flag 25 on the shared state enables a play report using the stored media info and
			// device id.
			if(PlaybackState.getInstance().isFlagSet(25))
			{
				media  = PlaybackState.getInstance().mediaInfo;
				String deviceId = PlaybackState.getInstance().deviceId;
				MyDataReported.getInstance().report(mContext, deviceId, "onplay", "", media, "");
			}
			
			LeLog.d(TAG, "setVideoUrl=" + url);
			LeLog.i(TAG, "setVideoUrl=" + url + ",type=" + TYPE + ",mStart" + startPos);
			//判断访问ip地址的播放链接
			String intervalip = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
			String port = "([0-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-5]{2}[0-3][0-5])";
			String intervalid = "[0-9a-zA-Z]{8}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{12}";
			String http = "http://";
			boolean flag = false;
			Pattern pattern = Pattern.compile(http + intervalip + ":" + port + "/" +"\\d+"+"/" + intervalid  + "\\." + "[0-9a-zA-Z]+");  
			Matcher matcher = pattern.matcher(url); 
			flag = matcher.matches();
			if (flag) {
				LeLog.i(TAG, "----setVideoUrl------------------------------- OK.");
				islocalvideo = true;
				if (ischangeplayer)
					useIJK = true;
			} else {
				LeLog.i(TAG, "===setVideoUrl======================== NG.");
				islocalvideo = false;
				if (ischangeplayer) {
					useIJK = false;
					String getplaylist = read().toString().trim();
					if (getplaylist != null && !getplaylist.equals("")) {
						String[] lists = getplaylist.split("\\&");
						for (int i = 0; i < lists.length; i++) {
							LeLog.i(TAG, "***********="+ lists[i]);
							if (url.contains(lists[i].toString().trim())) {
								useIJK = true;
							}
						}
					}else {
						LeLog.i(TAG, "***********getplaylist=null");
						// With no filter file, live, streaming, https and "pushdata:" extras fall
						// back to IJK. All other URLs keep the system player.
						if (url.contains("live") || url.contains("room")
								|| url.contains("hls")|| url.contains("rtmp")
								|| url.contains("17sysj.com")|| url.contains("yanboshi")
								|| url.contains("local")|| url.contains("https:")
								|| (extra != null && extra.startsWith("pushdata:"))) {
							useIJK = true;
						}
					}
				}
			}
			// Returns "allcast" when the metadata is absent. For the two listed channels, a
			// particular hardware AVC decoder forces IJK regardless of the URL checks above.
			String versioncode = getMetaDataValue("InstallChannel");
			if (versioncode.equals("vendorc") || versioncode.equals("vendord")) {
				String name = getAVCName();
				LeLog.i(TAG, "name =" + name);
				if (name.equalsIgnoreCase("omx.mtk.video.decoder.avc")) {
					useIJK = true;
				}
			}
        	LeLog.d(TAG, sessionId);
        	LeLog.i(TAG, "*************mPlaybackValue.isNewSDK*******" + mPlaybackValue.isNewSDK);
			mSessionID = sessionId;
			mType = TYPE;
			mDeviceName = deviceName;
			LeLog.d(TAG, "Media From " + mDeviceName+",mType="+mType);
			mStartPlayPosition = startPos;
			eventlistener = eventlistener_t;

			if (url.startsWith("RTDATA")) {
				mUri=url;
				String scheme = "http";
				mUri = mUri.replace("RTDATA", scheme);
			} else if (url.startsWith("streaming://127.0.0.1")) {
				mUri = url;
		        String address = "http://";
		        address +=  mPlaybackValue.serverAddress;
		        mUri = mUri.replace("streaming://127.0.0.1", address);
			} else
				mUri =  url;
			
			mPlaybackValue.airplayStartPosition =0;

			// Any URL containing an audio extension switches to the audio path, whatever TYPE was
			// passed in.
			if (ismusic(url))
				mType = "AUDIO";

        	if(phoneIsLink)
        	{
        		if(mPlaybackValue.isNewSDK)
        		{
        			if(mType.equalsIgnoreCase("airplay"))
            			isOpenUrlTophone = true;
            		else
            			isOpenUrlTophone = false;
        		}
            	else {
            		isOpenUrlTophone = false;
            	}
        	}
        	else
        		isOpenUrlTophone = false;
        	
    		LeLog.i(TAG, "*****phoneIsLink=***"+ phoneIsLink+",isNewSDK="+ mPlaybackValue.isNewSDK+",isOpenUrlTophone="+ isOpenUrlTophone);
        	if(isOpenUrlTophone)
        	{
				// A repeat of the URL already playing through the phone is ignored.
				if (url.equals(mPlaybackValue.currentAirplayUrl))
					return;
        		if(phoneIsLink)
        		{
        			// Non-matching URLs are handed to the phone via the airplayurl broadcast with
        			// the start position saved, and nothing is played locally.
        			if(!flag)
        			{
        				mPlaybackValue.airplayStartPosition =startPos;
        				Intent i = new Intent(
        						"com.hpplay.happyplay.airplayurl");
        				Bundle b = new Bundle();
        				b.putString("airplayurl", url);
        				i.putExtras(b);
        				mContext.sendBroadcast(i);
        				return;
        			}
        		}
        	}
			
			mPlaybackValue.noFileSuffix = false;
			if (mType.equalsIgnoreCase("dlna")) {
				Pattern pat = Pattern.compile("\\w\\.[^0-9]+");
				Matcher mth = pat.matcher(mUri);
				boolean found = mth.find();
				if (!found) {
					mPlaybackValue.noFileSuffix = true;
					useIJK = true;
				}
			} else {
				if (!ischangeplayer) {
					// Stops the current player and waits one second so the old player is gone
					// before the new one starts.
					playbackEvent(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_STOP", null, sessionId);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						LeLog.w(TAG, e);
					}
				}
			}

			if (!mType.equalsIgnoreCase("audio")) {
				Intent port_intent = new Intent(mContext.getPackageName() + "com.hpplay.happyplay.aw.STOP_BEFORE_LELINK_VIDEO_START");
				mContext.sendBroadcast(port_intent);
				
				if("vendora".equals("")) {
					if (mType.equalsIgnoreCase("server")) {
						LeLog.i(TAG, "test*******"+ mPlaybackValue.isVideoPlaying());
						int i = 10;
						while (i > 0 && mPlaybackValue.isVideoPlaying()) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								LeLog.w(TAG, e);
							}
						i--;
						}
					}
				}
				
				if("vendora".equals("vendorb")) {
					int i = 10;
					while (i > 0 && mPlaybackValue.isVideoPlaying()
							&& System.currentTimeMillis() - mPauseToStopTime <= 5000) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							LeLog.w(TAG, e);
						}
					i--;
					}
				}
				
				if("Phicomm".equals(Build.MANUFACTURER)) {
					if(url.contains("qq.com"))
						useIJK = false;
				}
				
				// Both branches start the same player type. startVideoPlayer passes the start as a
				// float string, whereas startVideoPlayer1 truncates it for IJK.
				if (!mPlaybackValue.isVideoPlaying()) {
					startVideoPlayer(mUri, mStartPlayPosition, mType,mSessionID,extra);
					if(flag)
						eventlistener.OnPostEvent(sessionId, "loading", null);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						LeLog.w(TAG, e);
					}
				} else {
					startVideoPlayer1(mUri, mStartPlayPosition, mType,mSessionID, extra);
					if(flag)
						eventlistener.OnPostEvent(sessionId, "loading", null);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						LeLog.w(TAG, e);
					}
				}
			} else {
				// Before music starts, video playback and the other audio source are told to stop
				// via broadcasts.
				Intent port_intent = new Intent(mContext.getPackageName() + "com.hpplay.happyplay.aw.STOP_BEFORE_LELINK_AUDIO_START");
				mContext.sendBroadcast(port_intent);

				Intent intent = new Intent(mContext.getPackageName()+ "com.hpplay.happyplay.aw.STOP_YPAD");
				mContext.sendBroadcast(intent);
				LeLog.d(TAG, "music url=" + url);
				StartMusicPlayer(mUri, mStartPlayPosition, mType, mSessionID);
				eventlistener.OnPostEvent(sessionId, "loading", null);
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					LeLog.w(TAG, e);
				}
			}

		}

		@Override
		public void setVolume(String sessionId, int per) {
			LeLog.i(TAG, "setVolume=" + per);
				int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Converts a percentage to a stream index with integer division. For example, max 15
			// at 50% gives 15*50/100 = 7.
			int volume = max * per / 100;
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
		}

		@Override
		public void stop(String sessionId) {
			// Recorded before any branch so the time of the latest stop request is always kept.
			mPauseToStopTime = System.currentTimeMillis();
			LeLog.i(TAG, "stop");
			if (sessionId.equals("dlna_with_no_session_id")) {
				LeLog.d(TAG, "dlna_with_no_session_id is stop!");
				if (!mType.equalsIgnoreCase("audio")) {
					playbackEvent(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_STOP", null, sessionId);
					playbackEvent("stop", null, sessionId);
				}
				else
					playbackEvent(mContext.getPackageName() + "stopmusic", null, sessionId);
				} else {
				  String versioncode = getMetaDataValue("InstallChannel");
				  // For the two listed channels, stop is always broadcast and "stopped" is always
				  // posted to a non-null listener.
				  if (versioncode.equals("vendorc") || versioncode.equals("vendord")){
					   if (!mType.equalsIgnoreCase("audio")) {
						   playbackEvent(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_STOP", null, sessionId);
						   playbackEvent("stop", null, sessionId);
						}
						else
							playbackEvent(mContext.getPackageName() + "stopmusic", null, sessionId);
						if (eventlistener != null)
							eventlistener.OnPostEvent(sessionId, "stopped","stopped");
					} else {
						if (!mType.equalsIgnoreCase("audio")) {
							
							if("vendora".equals("vendorb")) {
								islocalvideo = true;
							}
							
							// Otherwise video is stopped only when the shared state asks for it or
							// the URL was a recognised local video. Audio is always stopped.
							if (mPlaybackValue.shouldStopPlayer || islocalvideo) {
							if (useIJK)
								playbackEvent(mContext.getPackageName()+ "com.hpplay.happyplay.aw.RTMP_STOP", null, sessionId);
							else {
								playbackEvent(mContext.getPackageName()+ "com.hpplay.happyplay.aw.RTMP_STOP", null, sessionId);
								playbackEvent("stop", null, sessionId);
							}
							}
						}else
							playbackEvent(mContext.getPackageName() + "stopmusic", null, sessionId);
						try {
							// The "stopped" event follows the same local or local-server rule as
							// pause and play.
							if (!isOpenUrlTophone) {
								if (eventlistener != null)
									eventlistener.OnPostEvent(sessionId,"stopped", "stopped");
							} else {
								if (phoneIsLink) {
									if (mUri.contains(mPlaybackValue.serverAddress)) {
										if (eventlistener != null)
											eventlistener.OnPostEvent(sessionId,"stopped", "stopped");
									}
								} else {
									if (mUri.contains(mPlaybackValue.serverAddress)) {
										if (eventlistener != null)
											eventlistener.OnPostEvent(sessionId,"stopped", "stopped");
									}
								}
							}
						} catch (NullPointerException e) {
							LeLog.w(TAG, e);
						}
					}
				}
			
		}
	};
	/**
	 * Reads a string from the application's manifest metadata. "allcast" is returned when the
	 * package lookup fails or the key is missing, so callers can compare without a null check.
	 */
	final String getMetaDataValue(String key) {
		Object value = null;
		PackageManager packageManager = mContext.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			if (null != applicationInfo) {
				if (null != applicationInfo.metaData) {
					value = applicationInfo.metaData.get(key);
				}
			}
		} catch (NameNotFoundException e) {
			LeLog.w(TAG, e);
			return "allcast";
		}
		if(value == null)
			return "allcast";
		else
			return value.toString();
	}
	

	/**
	 * Runs on a new thread because it blocks. It asks the current player to stop with updateVideo
	 * set, polls isVideoPlaying up to 100 times at 100 ms (about 10 s), and then launches
	 * VideoPlayerIJK in a new task.
	 */
	private void playVideoWithIJK(final String url, final String start, final String type, final String sessionId, final String exstra) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				SDKConst.hasVideoNeedPlay = true;
				LeLog.i(TAG, "SDKConst.hasVideoNeedPlay 44 " + SDKConst.hasVideoNeedPlay);
				Intent intent = new Intent(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_STOP");
				intent.putExtra("updateVideo", true);
				mContext.sendBroadcast(intent);
				Log.e(TAG, "test*******" + mPlaybackValue.isVideoPlaying());
				int i = 100;
				while (i > 0 && mPlaybackValue.isVideoPlaying()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					i--;
				}

				// FLAG_ACTIVITY_NEW_TASK is required because the launch comes from a non-Activity
				// context.
				Intent intent2 = new Intent();
				intent2.setClass(mContext, VideoPlayerIJK.class);
				intent2.putExtra("playurl", url);
				intent2.putExtra("starttime", start);
				intent2.putExtra("TYPE", type);
				intent2.putExtra("SESSIONID", sessionId);
				intent2.putExtra("extraValue",exstra);
				LeLog.i("sll", "start ="+start+"starttime"+start);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent2);
			}
		}.start();
	}

	/**
	 * Same stop-and-wait sequence as playVideoWithIJK, but it launches LeboVideoPlay instead.
	 */
	private void playVideoWithSystem(final String url , final String start , final String type, final String sessionId, final String exstra)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				SDKConst.hasVideoNeedPlay = true;
				Log.e(TAG, "SDKConst.hasVideoNeedPlay 55 "+SDKConst.hasVideoNeedPlay);
				Intent intent2 = new Intent(mContext.getPackageName()+"com.hpplay.happyplay.aw.RTMP_STOP");
				intent2.putExtra("updateVideo", true);
				mContext.sendBroadcast(intent2);
				Log.e(TAG, "test*******"+ mPlaybackValue.isVideoPlaying());
				int i = 100;
				while (i > 0 && mPlaybackValue.isVideoPlaying()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					i--;
				}
				Intent intent = new Intent(mContext,LeboVideoPlay.class);
				intent.putExtra("playurl", url);
				intent.putExtra("starttime", start);
				intent.putExtra("TYPE", type);
				intent.putExtra("SESSIONID", sessionId);
				intent.putExtra("extraValue",exstra);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}.start();
	}
	
	/**
	 * Broadcasts action with the session id under "SID". When pos is given it must be a decimal
	 * integer, e.g. "3000" gives seekTo 3000, and anything else throws NumberFormatException.
	 */
	final void playbackEvent(String action, String pos, String sessionId) {
		Intent intent = new Intent(action);
		Bundle b = new Bundle();
		b.putString("SID", sessionId);
		if (pos != null) {
			int p = 0;
			p = Integer.valueOf(pos);
			b.putInt("seekTo", p);
		}
		intent.putExtras(b);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Returns the whole file decoded with the platform default charset, or "" when the file is
	 * missing or unreadable. Without a base context, openFileInput throws NullPointerException,
	 * which is caught here.
	 */
	final String read(){
		FileInputStream in = null;
		byte buf[] = new byte[1024];
		String content = "";
		try {
			in = openFileInput("filter.txt"); //存储位置在/data/data/包名/files/filter.txt
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				outStream.write(buf, 0, len);
			}
			in.close();
			outStream.close();
			buf = outStream.toByteArray();
			content = new String(buf);
		}catch(NullPointerException e) {
			LeLog.w(TAG, e);
		} catch (FileNotFoundException e) {
			LeLog.w(TAG, e);
		} catch (IOException e) {
			LeLog.w(TAG, e);
		}
		return content;
	}

	/**
	 * Stops mirroring first, then opens Photo1 with the image path, source and session.
	 */
	final void startPhotoPlayer(String path, String device,String session) {
		LeLog.i(TAG, "startPhotoPlayer");
		Intent port_intent = new Intent(mContext.getPackageName()+ "com.hpplay.happyplay.aw.STOP_BEFORE_MIRROR_START");
		mContext.sendBroadcast(port_intent);

		Intent intent = new Intent("displayimage");
		Bundle bd = new Bundle();
		bd.putString("IMAGE", path);
		bd.putString("SOURCE", device);
		bd.putString("SESSIONID", session);
		intent.putExtras(bd);
		intent.setClass(mContext, Photo1.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	
	/**
	 * Marks a video start as requested on the shared state before the asynchronous launch.
	 */
	final void startVideoPlayer(String url, float start, String type,String sessionId, String extra) {
		LeLog.i(TAG, "startVideoPlayer");
		mPlaybackValue.videoStartRequested = true;
		if (useIJK) 
			playVideoWithIJK(url , String.valueOf(start) , type, sessionId,extra);
		else {
			playVideoWithSystem(url, String.valueOf(start) , type, sessionId, extra);
		}
	}

	
	final void startVideoPlayer1(String url, float start, String type, String sessionId, String extra) {
		LeLog.d(TAG, "startVideoPlayer");
		LeLog.i(TAG, "**********startVideoPlayer1**************");
		// Remembers the type. IJK receives the start position truncated to whole units, e.g. 12.7
		// becomes "12".
		this.type = type;
		mPlaybackValue.videoStartRequested = true;
		LeLog.i(TAG, "startVideoPlayer1 useIJK = " +useIJK);
		if (useIJK) 
			playVideoWithIJK(url , String.valueOf((int) start) , type, sessionId,extra);
		else {
			playVideoWithSystem(url, String.valueOf(start) , type, sessionId, extra);
		
		}
	}

		
	/**
	 * Music is started only by broadcast, carrying the URL, start position, type and session for a
	 * receiver elsewhere.
	 */
	public void StartMusicPlayer(String url, float fFromstart, String type,
			String sessionId) {
		LeLog.i(TAG, "StartMusicPlayer");
		this.type = type;
		Intent intent = new Intent(mContext.getPackageName()
				+ "com.hpplay.jartest.playmusic");
		Bundle b = new Bundle();
		b.putString("URL", url);
		b.putFloat("SP", fFromstart);
		b.putString("TYPE", type);

		b.putString("SESSIONID", sessionId);
		intent.putExtras(b);
		mContext.sendBroadcast(intent);
		LeLog.d(TAG, "send bosdd");
	}

	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public String getAVCName() {
		String vdeccodec = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
				int codecCount = codecInfos.length;
				boolean foundDecoder = false;
				int selectedCodecIndex = 0;
				for (int i = 0; i < codecCount; i++) {
					MediaCodecInfo codecInfo = codecInfos[i];
					if (codecInfo.isEncoder() || codecInfo.getName().startsWith("OMX.google.")) {
						continue;
					}
					String[] types = codecInfo.getSupportedTypes();
					for (int j = 0; j < types.length; j++){
						String codecType ="video/avc";
						if (types[j].equals(codecType)) {
							foundDecoder = true;
							selectedCodecIndex = i;
							break;
						}
					}
					if (foundDecoder) {
						break;
					}
				}
				if (foundDecoder) {
					vdeccodec = codecInfos[selectedCodecIndex].getName();
				}
			} catch(IllegalArgumentException ex) {
				LeLog.w(TAG, ex);
				// Fallback lookup for a 1280x720 AVC decoder. A null result or a software codec
				// yields "".
				vdeccodec = new MediaCodecList(MediaCodecList.ALL_CODECS).findDecoderForFormat(MediaFormat.createVideoFormat("video/avc", 1280, 720));
				if(vdeccodec == null) {
					vdeccodec = "";
				}else {
					if (vdeccodec.startsWith("OMX.google.")) {
						vdeccodec = "";
					}
				}
			} catch(NoClassDefFoundError e) {
				LeLog.w(TAG, e);
			}
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				// Pre-Lollipop path using the indexed MediaCodecList API.
				int codecCount = MediaCodecList.getCodecCount();
				boolean foundDecoder = false;
				int selectedCodecIndex = 0;
				for (int i = 0; i < codecCount; i++) {
					MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
					if (codecInfo.isEncoder() || codecInfo.getName().startsWith("OMX.google.")) {
						continue;
					}
					String[] types = codecInfo.getSupportedTypes();
					for (int j = 0; j < types.length; j++) {
						if (types[j].equals("video/avc")) {
							foundDecoder = true;
							selectedCodecIndex = i;
							break;
						}
					}
					if (foundDecoder) {
						break;
					}
				}
				if (foundDecoder) {
					vdeccodec = MediaCodecList.getCodecInfoAt(selectedCodecIndex).getName();
				}
			} catch(NoClassDefFoundError e) {
				LeLog.w(TAG, e);
			}
		}
		return vdeccodec;
	}
	
	public boolean ismusic(String url) {
		boolean result = false;
		boolean startwith = (url.trim().endsWith(".mp3") || url.trim().endsWith(".ape")	|| url.trim().endsWith(".flac") || url.trim().endsWith(".ogg")
				|| url.trim().endsWith(".ac3") || url.trim().endsWith(".aac")|| url.trim().endsWith(".wav") || url.trim().endsWith(".wma") 
				|| url.trim().endsWith(".mpa") || url.trim().endsWith(".mid")|| url.trim().endsWith(".amr") || url.trim().endsWith(".3ga") 
				|| url.trim().endsWith(".m4a") || url.trim().endsWith(".mka")|| url.trim().endsWith(".s3m") || url.trim().endsWith(".mpga"));
		boolean contains = (url.trim().contains(".mp3") || url.trim().contains(".ape") || url.trim().contains(".flac") || url.trim().contains(".ogg")
				|| url.trim().contains(".ac3") || url.trim().contains(".aac") || url.trim().contains(".wav") 	||url.trim().contains(".wma")
				|| url.trim().contains(".mpa") || url.trim().contains(".mid")||url.trim().contains(".amr") || url.trim().contains(".3ga") 
				|| url.trim().contains(".m4a")|| url.trim().contains(".mka") || url.trim().contains(".s3m") || url.trim().contains(".mpga"));
		if (startwith || contains) {
			result = true;
		}
		return result;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; control goes through ic.
		return null;
	}

	@Override
	public void onCreate() {
		LeLog.i(TAG, "oncreat");
		super.onCreate();
		// Only the shared state and the close-photo receiver are set up here. The receiver is
		// registered here and unregistered in onDestroy.
		mPlaybackValue = PlaybackState.getInstance();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.hpplay.jartest.closephoto");
		registerReceiver(mMyMessageEvtReceiver, filter);
	}

	@Override
	public void onDestroy() {
		LeLog.i(TAG, "onDestroy");
		super.onDestroy();
		unregisterReceiver(mMyMessageEvtReceiver);
	}
}
