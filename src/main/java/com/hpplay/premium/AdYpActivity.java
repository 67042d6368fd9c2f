/*
 * Shows a full-screen ad before app start or screen casting, then hands control back to whoever
 * asked for it. onCreate builds the views, gathers device details from the shared PlaybackState
 * and starts a PlayerThread, which posts its outcome to an AdHandler on the main looper. A missing
 * ad or a 3 s start timeout ends in giveUp, while the MediaPlayer listeners report to the ad SDK
 * and end in onAdComplete or giveUp. Exit paths run release, which frees the player, interrupts
 * the thread, drops queued messages and unregisters the stop receiver, and then finish. The static
 * sCallback is told onFinish and then set to null by each code path that notifies it.
 */
package com.hpplay.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;
import com.hpplay.lelink.MyDataReported;
import com.hpplay.media.lebosample.VideoPlayerIJK;
import com.hpplay.util.UIUtils;
import com.hpplay.util.Util;
import com.hpplay.view.ToastMaker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.vad.sdk.core.VAdSDK;
import com.vad.sdk.core.bean.AdCreative;
import com.vad.sdk.core.bean.AdInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import android.content.BroadcastReceiver;

public class AdYpActivity extends Activity {
	private static final int MSG_CODE_101 = 101;

	private static final int MSG_CODE_102 = 102;

	private static final int MSG_CODE_103 = 103;

	private static final int MSG_CODE_104 = 104;

	private static final String TAG = "AdYpActivity";

	public static final String APP_START_POSITION = "APPSTART";

	private static final int MSG_AD_TIMEOUT = 105;

	/**
	 * Notified with onFinish on the app-start back exit, on home, or in onStop; each notifier sets
	 * it to null right after, so one assignment gets onFinish once.
	 */
	public static AdCallback sCallback = null;
	/**
	 * Refers to the live instance from onCreate until onStop clears it.
	 */
	public static Context sActivity = null;
	// 标识广告对象是否存活
	public static boolean sRunning = false;

	/**
	 * Main-looper handler for the no-ad and timeout messages; release and onStop set it to null,
	 * so the request thread and the prepared listener check it for null first.
	 */
	AdHandler handler;

	/**
	 * Ad for this position; while it is null, reporting is skipped and the request thread posts
	 * the no-ad message.
	 */
	AdInfo adInfo;

	String adPosition = "";

	MediaPlayer mediaPlayer = null;

	/**
	 * Callback taken from PlaybackState in initAdData; most paths set it to null right after
	 * telling it the outcome, so it hears that outcome once.
	 */
	AdCallback2 helper = null;
	
	AdManager holder = null;
	SurfaceView surfaceView = null;
	TextView hintText;
	TextView adLabel;
	ImageView posterView;
	private byte[] payload;

	private PlaybackState hpConfig;

	private long lastBackPressTime = 0;

	private SharedPreferences prefs;

	boolean isReleased = false;

	private Thread playThread = null;

	private String storageDir = "";
	String adType = "";
	private boolean hdSwitch = false;

	int retryCount = 0;
	int countdown = 5;
	int pendingCount = 0;
	private boolean receiverRegistered = false;

	private IntentFilter receiverFilter = null;
	private AdYpReceiver receiver = new AdYpReceiver(this);

	/**
	 * Same source as helper but kept apart and never cleared, so the stop broadcast can still stop
	 * the ad after helper has been nulled.
	 */
	private AdCallback2 pendingHelper = null;
	boolean videoStarted = false;
	/**
	 * Set to 1 in onStart; onStop calls sCallback.onFinish only while it is 1.
	 */
	int appStartStation = 1;

	/**
	 * Handles the two stop broadcasts registered in registerStopReceiver. Each action is the
	 * package name joined directly to a fixed suffix with no separator, so the match must build it
	 * the same way; other actions are ignored. A match stops the ad through pendingHelper, then
	 * releases and finishes.
	 */
	void handleIntent(Intent intent) {
		if (intent.getAction() != null) {
			String action = intent.getAction();
			LeLog.i(TAG, action);
			LeLog.i(TAG, "*****getPackageName=" + this.getApplicationContext().getPackageName());
			if (action.equals(getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.STOP_BEFORE_MIRROR_START")
					|| action.equals(getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.STOP_YPAD")) {
				if (pendingHelper != null) {
					pendingHelper.stopAd();
				}
				release();
				finish();
			}
		}
	}

	/**
	 * Plays a video creative on the surface, creating the player on first use. The 3 s timeout is
	 * armed before prepareAsync; PreparedListener cancels it, otherwise AdHandler gives up.
	 * Example: if preparing takes 4 s, the timeout fires at 3 s and giveUp releases the player.
	 */
	void playVideo(AdCreative creative, String videoUrl) throws IOException {
		if (mediaPlayer == null) {
			LeLog.i("AdYpActivity", "creat mediaplayer !");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDisplay(surfaceView.getHolder());
		}
		mediaPlayer.setDataSource(videoUrl);
		LeLog.i("AdYpActivity", "videoUrl =" + videoUrl);
		videoStarted = true;
		handler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, 3000);
		mediaPlayer.setOnPreparedListener(new PreparedListener(this, creative));
		mediaPlayer.setOnInfoListener(new InfoListener(this));
		mediaPlayer.setOnCompletionListener(new CompletionListener(this, creative));
		mediaPlayer.setOnErrorListener(new ErrorListener2(this, creative));
		mediaPlayer.prepareAsync();
	}

	/**
	 * Hands the ad URL to the separate VideoPlayerIJK screen. FLAG_ACTIVITY_NEW_TASK is required
	 * because the start goes through the application context, which is not an activity; this
	 * screen then finishes.
	 */
	private void startVideoPlayer(String videoUrl) {
		Intent intent = new Intent(this.getApplicationContext(), VideoPlayerIJK.class);
		intent.putExtra("playurl", videoUrl);
		intent.putExtra("starttime", "0");
		intent.putExtra("mtype", "game1");
		intent.putExtra("TYPE", "AD");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.getApplicationContext().startActivity(intent);
		finish();
	}

	/**
	 * Broadcasts the interaction type and source with the yphdswitch flag from the intent; the
	 * action is the package name glued to a fixed suffix, so only receivers that build it the same
	 * way get it.
	 */
	private void sendAdInteractive(String type, String source) {
		LeLog.i("AdYpActivity", "adInteractive type=" + type + " and source =" + source + " and yphdswitch=" + hdSwitch);
		Intent intent = new Intent();
		intent.setAction(this.getPackageName() + "com.hdad.sendadtophone");
		intent.putExtra("yphdswitch", hdSwitch);
		intent.putExtra("hdadtype", type);
		intent.putExtra("hdadsource", source);
		sendBroadcast(intent);
	}

	/**
	 * Sends one status event for a creative to the ad SDK with the session and position id of
	 * adInfo; completion uses status "1" with seconds played, failures use "2" with an error code
	 * or 0. Without adInfo nothing is sent.
	 */
	final void reportEvent(String creativeId, String status, int value) {
		if (adInfo != null) {
			String session = adInfo.getSession();
			String adposId = adInfo.getAdposId();
			VAdSDK.getInstance().report(session, adposId, creativeId, "0", status, value);
		}
	}

	/**
	 * Loads a picture creative asynchronously; PosterTarget puts it in posterView, or reports
	 * status "2" if loading fails.
	 */
	final void loadImage(AdCreative creative, String url) {
		Picasso.with(this).load(url).into(new PosterTarget(this, creative));
	}
	/**
	 * Stacks views in one black FrameLayout in draw order: video surface, poster above it, centred
	 * hint, and the hidden badge in the top-right corner. adPosition is read here because the hint
	 * depends on it: APPSTART gives the starting text, any other value or none gives the casting
	 * text. Languages whose code ends in "zh" get Chinese text.
	 */
	private void buildLayout() {
		FrameLayout rootLayout = new FrameLayout(this);
		rootLayout.setBackgroundColor(0xFF000000);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(rootLayout);

		surfaceView = new SurfaceView(this);
		FrameLayout.LayoutParams surfacelp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		surfacelp.gravity = Gravity.CENTER;
		rootLayout.addView(surfaceView, surfacelp);

		// Added after the surface so it covers the video until the first frame renders.
		posterView = new ImageView(this);
		posterView.setScaleType(ImageView.ScaleType.FIT_XY);
		rootLayout.addView(posterView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		hintText = new TextView(this);
		hintText.setTextColor(Color.WHITE);
		hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		adPosition = this.getIntent().getStringExtra("adposition");
		if (adPosition != null && adPosition.equals(APP_START_POSITION)) {
			if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
				hintText.setText("正在启动...");
			} else {
				hintText.setText("APP starting...");
			}
		} else {
			if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
				hintText.setText("正在投屏...");
			} else {
				hintText.setText("Throwing screen...");
			}
		}
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER;
		rootLayout.addView(hintText, lp2);

		adLabel = new TextView(this);
		adLabel.setTextColor(Color.WHITE);
		adLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
			adLabel.setText("广告");
		} else {
			adLabel.setText("AD");
		}
		adLabel.setPadding(40, 10, 40, 10);
		adLabel.setGravity(Gravity.CENTER);
		adLabel.setBackgroundDrawable(createButtonBackground());
		// Hidden until the ad really shows, either as a prepared video or a loaded picture.
		adLabel.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp3.rightMargin = UIUtils.getRelativeWidth(20);
		lp3.topMargin = UIUtils.getRelativeWidth(20);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins scale with the screen width through UIUtils.
		lp4.rightMargin = UIUtils.getRelativeWidth(20);
		lp4.topMargin = UIUtils.getRelativeWidth(20);
		lp4.gravity = Gravity.RIGHT | Gravity.TOP;
		rootLayout.addView(adLabel, lp4);
	}

	/**
	 * Collects what the ad request needs and starts it. Every branch puts the same eleven keys
	 * into the device map: LELINK fills them all from PlaybackState, AIRPLAY fills build and mac,
	 * and DLNA or any other type sends the literal string "null" for every value. Example: AIRPLAY
	 * yields build = buildNumber and mac = airplayMac, with the other nine "null". The stop
	 * receiver is registered after the thread starts.
	 */
	private void initAdData() {
		hpConfig = PlaybackState.getInstance();
		helper = hpConfig.adCallback;
		countdown = 5;

		adType = this.getIntent().getStringExtra("type");

		hdSwitch = this.getIntent().getBooleanExtra("yphdswitch", false);
		Map<String, String> device = new HashMap<String, String>();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// When external storage is not mounted, storageDir falls back to a download folder under
		// the app's data directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			storageDir = Environment.getExternalStorageDirectory().getPath();
		} else {
			storageDir = Environment.getDataDirectory().getAbsolutePath() + "/data/" + this.getPackageName()
					+ "/download";
		}
		// Phone MAC stays the string "null" except for LELINK, where it takes the device MAC.
		String pad_mac = "null";
		if (adType != null && adType.equals("DLNA")) {
			device.put("density", "null");
			device.put("resolution", "null");
			device.put("size", "null");
			device.put("build", "null");
			device.put("api", "null");
			device.put("linux", "null");
			device.put("device", "null");
			device.put("product", "null");
			device.put("bord", "null");
			device.put("mac", "null");
			device.put("ip", "null");
		} else if (adType != null && adType.equals("AIRPLAY")) {
			device.put("density", "null");
			device.put("resolution", "null");
			device.put("size", "null");
			device.put("build", String.valueOf(hpConfig.buildNumber));
			device.put("api", "null");
			device.put("linux", "null");
			device.put("device", "null");
			device.put("product", "null");
			device.put("bord", "null");
			device.put("mac", hpConfig.airplayMac);
			device.put("ip", "null");
		} else if (adType != null && adType.equals("LELINK")) {
			device.put("density", hpConfig.density);
			device.put("resolution", hpConfig.resolution);
			device.put("size", hpConfig.screenSize);
			device.put("build", hpConfig.buildVersion);
			device.put("api", hpConfig.apiLevel);
			device.put("linux", hpConfig.linuxVersion);
			device.put("device", hpConfig.deviceName);
			device.put("product", hpConfig.productName);
			device.put("bord", hpConfig.board);
			device.put("mac", hpConfig.macAddress);
			device.put("ip", hpConfig.ipAddress);
			pad_mac = hpConfig.macAddress;
		} else {
			device.put("density", "null");
			device.put("resolution", "null");
			device.put("size", "null");
			device.put("build", "null");
			device.put("api", "null");
			device.put("linux", "null");
			device.put("device", "null");
			device.put("product", "null");
			device.put("bord", "null");
			device.put("mac", "null");
			device.put("ip", "null");
		}
		String adPosId = "";
		// VIDEOPLAY has its own position id; APPSTART, any other value and a missing extra share
		// one id.
		adPosition = getIntent().getStringExtra("adposition");
		if (adPosition != null && adPosition.equals(APP_START_POSITION)) {
			adPosId = "11101010";
		} else if (adPosition != null && adPosition.equals("VIDEOPLAY")) {
			adPosId = "15101010";
		} else {
			adPosId = "11101010";
		}
		String sumchannl = this.getIntent().getStringExtra("sumchannl");
		String tvMac = Util.getMacGocolon();
		// A missing TV MAC is replaced by a marker string, so the request always carries a value.
		if (tvMac == null) {
			tvMac = "tvmacisnull";
		}
		LeLog.i(TAG, "adposId =" + adPosId + " apkId =" + sumchannl + " tvMac =" + tvMac + " pMac =" + pad_mac);
		playThread = new PlayerThread(this, adPosId, sumchannl, tvMac, pad_mac, device);
		playThread.start();
		registerStopReceiver();
	}

	/**
	 * Badge background: dark fill, 2 px white border, corners rounded by 15 px.
	 */
	private GradientDrawable createButtonBackground() {
		int strokeColor = Color.parseColor("#FFFFFF");
		int fillColor = Color.parseColor("#2E3135");
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillColor);
		gd.setCornerRadius(15);
		gd.setStroke(2, strokeColor);
		return gd;
	}

	/************************************************************************************************
	 * 广告播出上报
	 ***********************************************************************************************/
	final void reportAdPlayed() {
		// Reports the first creative as shown: status "0" to the ad SDK, then a play record using
		// its full length as play time. An empty creative list throws at get(0); a non-integer
		// length makes parseInt throw after the SDK report has already gone out.
		if (adInfo != null) {
			String session = adInfo.getSession();
			String adposId = adInfo.getAdposId();
			AdCreative creative = adInfo.getAdCreatives().get(0);
			String creativeid = creative.getId();
			VAdSDK.getInstance().report(session, adposId, creativeid, "0", "0", 0);
			int adtime = Integer.parseInt(creative.getLength());
			MyDataReported.getInstance().reportAd((Context) AdYpActivity.this, creative.getId(), 2, adtime, 4, adType,
					this.getIntent().getStringExtra("playurl"), 1, adtime, "yp");
		}
	}

	/**
	 * Both actions carry the package-name prefix that handleIntent matches; the flag lets
	 * unregisterStopReceiver run on several exit paths without unregistering twice.
	 */
	private void registerStopReceiver() {
		receiverFilter = new IntentFilter();
		receiverFilter.addAction(getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.STOP_BEFORE_MIRROR_START");
		receiverFilter.addAction(getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.STOP_YPAD");
		registerReceiver(receiver, receiverFilter);
		receiverRegistered = true;
	}

	private void unregisterStopReceiver() {
		if (receiverRegistered) {
			receiverRegistered = false;
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Tears down everything that can call back into the activity: player, request thread, queued
	 * handler messages and receiver. Nulling handler makes the thread and the prepared listener
	 * skip their handler work afterwards. It does not finish the activity; callers do that.
	 */
	public void release() {
		isReleased = true;
		if (mediaPlayer != null) {
			LeLog.i(TAG, "release mediaplayer");
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (playThread != null) {
			playThread.interrupt();
			playThread = null;
		}
		if (handler != null) {
			LeLog.i(TAG, "remove hander CallbacksAndMessages");
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		unregisterStopReceiver();
	}

	@Override
	public void onBackPressed() {
		LeLog.i("AdYpActivity", "**********onBackPressed*************");
		super.onBackPressed();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}

		if (helper != null) {
			AdCallback2 tmp = helper;
			tmp.stopAd();
		}
	}

	public void initHelper() {
		pendingHelper = PlaybackState.getInstance().adCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LeLog.i(TAG, "AdYpActivity onCreate");
		sRunning = true;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AdYpActivity.sActivity = this;
		// Created before initAdData starts the request thread, which reads activity.handler; if it
		// were still null, the thread would post nothing.
		handler = new AdHandler(this, this, Looper.getMainLooper());
		initHelper();
		buildLayout();
		initAdData();
	}

	@Override
	protected void onDestroy() {
		// sRunning is cleared only here, so it stays true between onStop and the actual destroy.
		super.onDestroy();
		LeLog.i(TAG, "onDestroy");
		sRunning = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastBackPressTime < 2000) {
				if (adPosition != null && adPosition.equals(APP_START_POSITION)) {
					try {
						if (sCallback != null) {
							sCallback.onFinish();
							sCallback = null;
						}
						if (adInfo != null) {
							AdCreative adCreative = adInfo.getAdCreatives().get(0);
							int playtime = 0;
							if (mediaPlayer != null) {
								// The position is in milliseconds, so integer division keeps whole
								// seconds, e.g. 7400 ms becomes 7.
								playtime = mediaPlayer.getCurrentPosition() / 1000;
							}
							MyDataReported.getInstance().reportAd((Context) AdYpActivity.this, adCreative.getId(), 2, Integer.parseInt(adCreative.getLength()), 4, adType, this.getIntent().getStringExtra("playurl"), 1, playtime, "yp");
						}
					} catch (Exception e) {
						LeLog.w(TAG, e);
					}
					consumed = super.onKeyDown(keyCode, event);
				} else {
					release();
					if (helper != null) {
						AdCallback2 tmp = helper;
						helper = null;
						tmp.stopAd();
					}
					try {
						if (adInfo != null) {
							AdCreative adCreative = adInfo.getAdCreatives().get(0);
							int playtime = 0;
							if (mediaPlayer != null) {
								playtime = mediaPlayer.getCurrentPosition() / 1000;
							}
							MyDataReported.getInstance().reportAd((Context) AdYpActivity.this, adCreative.getId(), 2, Integer.parseInt(adCreative.getLength()), 4, adType, this.getIntent().getStringExtra("playurl"), 1, playtime, "yp");
						}
					} catch (Exception e) {
						LeLog.w(TAG, e);
					}
					consumed = super.onKeyDown(keyCode, event);
				}
			} else {
				ToastMaker.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			if (helper != null) {
				AdCallback2 tmp = helper;
				helper = null;
				tmp.stopAd();
			}
			if (sCallback != null) {
				sCallback.onFinish();
				sCallback = null;
			}
			release();
			finish();
			consumed = super.onKeyDown(keyCode, event);
		} else {
			consumed = false;
		}
		return consumed;
	}

	@Override
	protected void onPause() {
		super.onPause();
		LeLog.i(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LeLog.i(TAG, "onResume !");
	}

	@Override
	protected void onStart() {
		super.onStart();
		LeLog.i(TAG, "onStart !");
		appStartStation = 1;
	}

	@Override
	protected void onStop() {
		super.onStop();
		LeLog.i(TAG, "onStop mMediaPlayer =" + mediaPlayer);
		if (mediaPlayer != null) {
			LeLog.i(TAG, "onstop release mediaplayer");
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (playThread != null) {
			playThread.interrupt();
			playThread = null;
		}
		if (handler != null) {
			LeLog.i(TAG, "remove hander CallbacksAndMessages");
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		unregisterStopReceiver();
		LeLog.i(TAG, "appstartstation =" + appStartStation + " adyPcallback =" + sCallback);
		if (appStartStation == 1) {
			if (sCallback != null) {
				sCallback.onFinish();
				sCallback = null;
			}
		}
		sCallback = null;
		sActivity = null;
		finish();
	}

    /**
     * Holds a direct reference to its activity and passes every broadcast to handleIntent, which
     * filters the action.
     */
    public static class AdYpReceiver extends BroadcastReceiver {
    	public AdYpReceiver(AdYpActivity activity) {
    		super();
    		this.activity = activity;
    	}

    	@Override
    	public void onReceive(Context context, Intent intent) {
    		activity.handleIntent(intent);
    	}

    	final AdYpActivity activity;
    }

	/**
	 * Posted by PlayerThread when no ad was obtained; AdHandler treats it like the start timeout.
	 */
	private static final int MSG_NO_AD = 100;

	// Gives up the ad: the screen that asked for it goes on without it.
	final void giveUp() {
		// helper hears notifyError once because it is cleared right after; release and finish run
		// whether or not a helper was set.
		if (helper != null) {
			helper.notifyError();
			helper = null;
		}
		release();
		finish();
	}

	// MSG_AD_TIMEOUT: the ad did not start within 3 s; MSG_NO_AD: there is no ad to show.
	static class AdHandler extends Handler {
		private final AdYpActivity activity;

		AdHandler(AdYpActivity activity, Context context, Looper looper) {
			super(looper);
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Both codes end the same way; all other codes are ignored.
			if (msg.what == MSG_AD_TIMEOUT || msg.what == MSG_NO_AD) {
				activity.giveUp();
			}
		}
	}

	// Asks the ad network for an ad at this position; the vad stand-in serves none.
	static class PlayerThread extends Thread {
		private final AdYpActivity activity;
		private final Map<String, String> device;

		PlayerThread(AdYpActivity activity, String adPosId, String channel, String tvMac, String padMac, Map<String, String> device) {
			this.activity = activity;
			this.device = device;
			LeLog.i(TAG, "ad request " + adPosId + " " + channel + " " + tvMac + " " + padMac);
		}

		@Override
		public void run() {
			// Read once into a local, so release nulling activity.handler in between cannot cause
			// a null dereference; an interrupt from release or onStop before this check suppresses
			// the message.
			Handler handler = activity.handler;
			if (!isInterrupted() && handler != null && activity.adInfo == null) {
				handler.sendEmptyMessage(MSG_NO_AD);
			}
		}
	}

	static class PreparedListener implements MediaPlayer.OnPreparedListener {
		private final AdYpActivity activity;
		private final AdCreative creative;

		PreparedListener(AdYpActivity activity, AdCreative creative) {
			this.activity = activity;
			this.creative = creative;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// The timeout is cancelled first, so AdHandler cannot give up on an ad that is already
			// starting; then the badge replaces the hint, playback starts and the show is
			// reported.
			if (activity.handler != null) {
				activity.handler.removeMessages(MSG_AD_TIMEOUT);
			}
			activity.hintText.setVisibility(View.GONE);
			activity.adLabel.setVisibility(View.VISIBLE);
			mp.start();
			activity.reportAdPlayed();
		}
	}

	// Once the first frame shows, the poster goes.
	static class InfoListener implements MediaPlayer.OnInfoListener {
		private final AdYpActivity activity;

		InfoListener(AdYpActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// Only the rendering-start event is acted on; returning false leaves every event
			// unhandled.
			if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
				activity.posterView.setVisibility(View.GONE);
			}
			return false;
		}
	}

	// The ad played out: the screen that asked for it goes on.
	static class CompletionListener implements MediaPlayer.OnCompletionListener {
		private final AdYpActivity activity;
		private final AdCreative creative;

		CompletionListener(AdYpActivity activity, AdCreative creative) {
			this.activity = activity;
			this.creative = creative;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// getDuration is in milliseconds, so a 15000 ms clip reports value 15 with status "1";
			// helper is told once and cleared, then the screen is torn down.
			activity.reportEvent(creative.getId(), "1", mp.getDuration() / 1000);
			if (activity.helper != null) {
				activity.helper.onAdComplete();
				activity.helper = null;
			}
			activity.release();
			activity.finish();
		}
	}

	static class ErrorListener2 implements MediaPlayer.OnErrorListener {
		private final AdYpActivity activity;
		private final AdCreative creative;

		ErrorListener2(AdYpActivity activity, AdCreative creative) {
			this.activity = activity;
			this.creative = creative;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Reports status "2" with the error code and gives up. Returning true marks the error
			// as handled, so MediaPlayer does not follow it with a call to the completion
			// listener.
			activity.reportEvent(creative.getId(), "2", what);
			activity.giveUp();
			return true;
		}
	}

	// A picture ad shows as the poster.
	static class PosterTarget implements Target {
		private final AdYpActivity activity;
		private final AdCreative creative;

		PosterTarget(AdYpActivity activity, AdCreative creative) {
			this.activity = activity;
			this.creative = creative;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			// Unlike the video path, loading a picture arms no timeout; the picture replaces the
			// hint and the badge appears.
			activity.posterView.setImageBitmap(bitmap);
			activity.hintText.setVisibility(View.GONE);
			activity.adLabel.setVisibility(View.VISIBLE);
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			// A failed load only reports status "2" with value 0; the hint stays on screen.
			activity.reportEvent(creative.getId(), "2", 0);
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	}
}
