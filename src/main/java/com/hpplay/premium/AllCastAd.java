/*
 * Shows an ad screen before a cast plays, then hands the cast's URL to the player. onCreate builds
 * a layered full-screen layout, onStart reads the cast from the launching intent, and onResume
 * either plays a plain IP:port URL at once or picks an ad path. Each later step runs as a message
 * on UiHandler on the main looper, while network fetches run on plain threads that post back to
 * it. Ended ads, errors, no-ad answers and exceptions in a step lead to playCast, and
 * finishActivity makes finish run once.
 */
package com.hpplay.premium;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;
import com.hpplay.happyplay.iControl;
import com.hpplay.util.UIUtils;
import com.hpplay.util.Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCastAd extends Activity {
	private static final String TAG = "AllCastAd";

	/**
	 * Message codes for UiHandler; several share one case there, e.g. MSG_LOAD_AIDIANJI and
	 * MSG_LOAD_CE both run loadCeAd, and MSG_BANNER_DELAYED falls into playCast like MSG_NO_AD.
	 */
	private static final int MSG_NO_AD = 100;
	private static final int MSG_LOAD_LELINK = 101;
	private static final int MSG_RETRY = 102;
	private static final int MSG_LOAD_AIDIANJI = 103;
	private static final int MSG_BANNER_DELAYED = 104;
	private static final int MSG_LOAD_YOUPENG = 105;
	private static final int MSG_LOAD_YP = 106;
	private static final int MSG_LOAD_CE = 107;
	private static final int MSG_LOAD_ETL = 108;
	private static final int MSG_SHOW_BANNER = 109;
	private static final int MSG_SHOW_VIDEO_AD = 110;
	private static final int MSG_FINISH = 111;
	private static final int MSG_SHOW_ETL_VIDEO = 112;
	/**
	 * Ad type code from the last successful fetchAdType call, reused while the request URL stays
	 * equal to lastRequestUrl.
	 */
	public int lastAdCode = 0;
	PlaybackState playbackService;
	iControl control;

	AdManager adManager = null;

	RelativeLayout rootLayout = null;

	/**
	 * Banner image bytes, written by BannerLoadTask on its own thread and decoded on the main
	 * thread under MSG_SHOW_BANNER.
	 */
	byte[] cachedBytes;
	private SharedPreferences prefs;

	String playUrl = "";
	private String language = "";
	private String macAddress = "";
	String sessionId = "", originalUrl = "";
	private String clickUrl = "";
	float startTime = 0;
	String castType = "", clientName = "";
	String channel = "";
	private String channelVersion = "";
	private boolean adDone = false;
	int adIndex = 0;
	private int retryCount = 0;
	private boolean etlAdShown = false;
	private boolean bannerShown = false;
	private boolean videoPlaying = false;
	/**
	 * When true, onResume returns at once; onDestroy sets it back to false.
	 */
	boolean resumeAllowed = false;
	private String lastRequestUrl = "";
	ImageView adImageView;
	TextView adLabel;
	TextView loadingText;
	JSONArray adList = null;
	/**
	 * Impression URLs of the entry last passed to loadAd; CompletionListener2 sends them once a
	 * video ends.
	 */
	JSONArray beacons = null;
	/**
	 * The ad list walked by the MSG_RETRY group of messages; each entry needs "sdk" and "beacons".
	 */
	JSONArray adArray = null;
	int currentAdIndex = 0;    //从0开始
	int maxRetries = 5;    //最大重试次数
	/**
	 * Background thread for the LeLink paths; an earlier one is interrupted before a new one
	 * starts and again in onDestroy.
	 */
	Thread workerThread = null;
	boolean loading = false;

	SurfaceView videoSurface = null;
	MediaPlayer mediaPlayer = null;
	private SurfaceHolder surfaceHolder = null;
	/**
	 * Guard for finishActivity so finish() is called once.
	 */
	private boolean finishing = false;

	/**
	 * Bound to the main looper, so messages posted from worker threads run their step on the UI
	 * thread.
	 */
	Handler uiHandler = new UiHandler(this);

	/**
	 * Put into PlaybackState in initData so the player can report back; set to null wherever the
	 * ad screen hands off or ends.
	 */
	AdCallback2 adCallback = new AdCallbackImpl(this);

	/**
	 * Builds the screen in z-order: video surface at the bottom, full-screen banner image, AD
	 * label at top right and the centered loading text on top, since later children of a
	 * RelativeLayout draw above earlier ones.
	 */
	private void initViews() {

		adManager = AdManager.getInstance(this);

		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		this.setContentView(rootLayout);

		videoSurface = new SurfaceView(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		rootLayout.addView(videoSurface, lp);

		adImageView = new ImageView(this);
		adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(adImageView, bannerParams);

		adLabel = new TextView(this);
		adLabel.setTextColor(Color.WHITE);
		adLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		Locale locale = conf.locale;
		// Local variable hiding the language field; the field is filled later in initData.
		String language = locale.getLanguage();
		// endsWith("zh") matches a language code such as "zh"; any other language gets the English
		// text.
		if (language.endsWith("zh")) {    // 判断是否是中文    
			adLabel.setText("广告");
		} else {
			adLabel.setText("AD");
		}
		adLabel.setPadding(40, 10, 40, 10);
		adLabel.setGravity(Gravity.CENTER);
		adLabel.setBackgroundDrawable(createButtonBackground());

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		labelParams.rightMargin = UIUtils.getRelativeWidth(20);
		labelParams.topMargin = UIUtils.getRelativeWidth(20);
		labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rootLayout.addView(adLabel, labelParams);
		// Hidden until an ad is actually showing, when MSG_SHOW_BANNER or PreparedListener2 makes
		// it visible.
		adLabel.setVisibility(View.INVISIBLE);

		loadingText = new TextView(this);
		loadingText.setTextColor(Color.WHITE);
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		language = locale.getLanguage();
		if (language.endsWith("zh")) {    // 判断是否是中文    
			loadingText.setText("正在投屏...");
		} else {
			loadingText.setText("Throwing screen...");
		}
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(loadingText, lp1);
	}

	/**
	 * Dark box with a 2-pixel white border and 15-pixel corners for the AD label; these values are
	 * raw pixels, not dp.
	 */
	private GradientDrawable createButtonBackground() {
		int strokeColor = Color.parseColor("#FFFFFF");
		int fillColor = Color.parseColor("#2E3135");

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(15);
		gd.setStroke(2, strokeColor);
		return gd;
	}

	/**
	 * Several paths reach this (playCast, MSG_FINISH, DelayedFinishTask, the ad-start paths), so
	 * the synchronized flag lets finish() run only once.
	 */
	final synchronized void finishActivity() {
		Log.e("AllCastAd", "finish action");
		if (!finishing) {
			finishing = true;
			Log.e("AllCastAd", "finish rela");
			finish();
		}
	}

	/**
	 * Closes an AdYpActivity still held in its static sActivity field, so it does not stay open
	 * over the cast being played.
	 */
	private void finishYpActivity() {
		if (AdYpActivity.sActivity != null && AdYpActivity.sActivity instanceof AdYpActivity) {
			LeLog.i(TAG, "finish ypactivity befor loadYPad");
			((AdYpActivity) AdYpActivity.sActivity).finish();
			((AdYpActivity) AdYpActivity.sActivity).release();
		}
	}

	/**
	 * The player is made once and reused, drawing into videoSurface; prepareAsync returns at once
	 * and the listeners take over: PreparedListener2 starts playback, CompletionListener2 and
	 * ErrorListener both end in MSG_NO_AD. An IOException from setDataSource goes up to UiHandler,
	 * whose catch calls playCast.
	 */
	private void playVideo(String videoUrl) throws IOException {
		if (mediaPlayer == null) {
			LeLog.i(TAG, "creat mediaplayer !");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDisplay(videoSurface.getHolder());
		}

		Uri uri = Uri.parse(videoUrl);
		mediaPlayer.setDataSource(this, uri);
		LeLog.i(TAG, "videoUrl =" + videoUrl);
		mediaPlayer.setOnPreparedListener(new PreparedListener2(AllCastAd.this));
		mediaPlayer.setOnCompletionListener(new CompletionListener2(AllCastAd.this, videoUrl));
		mediaPlayer.setOnErrorListener(new ErrorListener(AllCastAd.this, videoUrl));
		mediaPlayer.prepareAsync();

	}

	/**
	 * Builds the request query from p, the language set in initData, the MAC address and the
	 * package name, then fetches it on a new thread, since Android throws on network calls made on
	 * the main thread.
	 */
	private void requestEtlAd(String p, String p3) {
		String param = "ad_format=any&lng=" + language + "&response_type=json&dnt=0&p=" + p
				+ "&api_ver=20&dev_mac=" + Util.getMac() + "&bundle=" + getPackageName();
		String address = "https://portum-api.etoron.com/adreq?" + param;
		LeLog.i(TAG, "ETL ADaddress=" + address);
		new Thread(new EtlRequestTask(this, address)).start();
	}

	/**
	 * Sends one GET per beacon URL and only reads the status code; a failing beacon is logged and
	 * the loop goes on to the next. It blocks on the network, so callers run it off the main
	 * thread, as CompletionListener2 does.
	 */
	private void sendImpressions(JSONArray beacons) {
		for (int i = 0; i < beacons.length(); i++) {
			HttpURLConnection conn = null;
			try {
				URL url = new URL(beacons.getString(i));
				LeLog.i(TAG, "impul = " + url);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setReadTimeout(10000);

				int code = conn.getResponseCode();
				if (code == 200) {
				}
			} catch (Exception e) {
				LeLog.w(TAG, e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * Runs on the EtlRequestTask thread; it only starts threads and posts messages, so view
	 * changes still happen on the main thread. The click URL is kept for a later Enter key press.
	 */
	private void showEtlAd(JSONObject ad, JSONArray beacon) throws JSONException {
		LeLog.i(TAG, "showETLad ");
		String adType = ad.getString("ad_type");
		clickUrl = ad.getString("click_url");

		if (adType.equals("banner")) {
			JSONObject bannerObject = ad.getJSONObject("banner");
			String bannerUrl = bannerObject.getString("url");
			new Thread(new BannerLoadTask(this, bannerUrl)).start();
			// A banner stays up until two seconds from here: if the image arrives after 500 ms it
			// shows for 1.5 s, then MSG_BANNER_DELAYED runs playCast; if the image takes longer,
			// playCast runs before it shows.
			uiHandler.sendEmptyMessageDelayed(MSG_BANNER_DELAYED, 2000);
		} else if (adType.equals("video")) {
			JSONObject videoObject = ad.getJSONObject("video");
			Message msg = new Message();
			msg.obj = videoObject;
			msg.what = MSG_SHOW_ETL_VIDEO;
			uiHandler.sendMessage(msg);
		} else {
			LeLog.i(TAG, "NO SUPPORT AD");
		}

	}


	/**
	 * Splits an int into four bytes, most significant first: 0x12345678 gives {0x12, 0x34, 0x56,
	 * 0x78} and 6 gives {0, 0, 0, 6}, so index 3 holds the lowest eight bits that the flag tests
	 * read.
	 */
	public static byte[] intToBytes(int value) {
		byte[] byteRet = new byte[4];
		for (int i = 0; i < 4; i++) {
			byteRet[i] = (byte) ((value >> 8 * (3 - i)) & 0xFF);
		}

		return byteRet;
	}

	/**
	 * Runs from onStart, so the intent is read again each time the activity becomes visible. The
	 * TYPE extra must be present, as castType.equals is called on it.
	 */
	private void initData() {

		playbackService = PlaybackState.getInstance();

		control = playbackService.control;

		if (adCallback != null) {
			// From here the player's ad events reach AdCallbackImpl, until a hand-off clears it.
			PlaybackState.getInstance().adCallback = adCallback;
		}


		sessionId = getIntent().getStringExtra("SESSIONID");
		originalUrl = getIntent().getStringExtra("playurl");
		startTime = getIntent().getFloatExtra("starttime", 0.0f);
		castType = getIntent().getStringExtra("TYPE");
		clientName = getIntent().getStringExtra("ClientName");
		channel = getIntent().getStringExtra("sumchannl");
		channelVersion = getIntent().getStringExtra("aumchannlversion");
		LeLog.i(TAG, "initdata playtime = " + startTime);

		// A LeLink cast plays the URL held by PlaybackState; any other cast plays the intent's
		// playurl and reports its channel as "disanfang".
		if (castType.equals("LELINK")) {
			playUrl = playbackService.lelinkPlayUrl;
		} else {
			playUrl = originalUrl;
			channel = "disanfang";
		}

		if (castType.equals("DLNA")) {
			getIntent().getStringExtra("mediadata");
		}

		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		Locale locale = conf.locale;
		language = locale.getLanguage();
		// Language and MAC are kept for requestEtlAd's query.
		macAddress = Util.getMac();
	}

	/**
	 * Routes the entry at index by its "sdk" value: one key asks the ad network through
	 * requestEtlAd with adn_params.p, two keys post a load message, anything else posts MSG_NO_AD
	 * so the cast plays. A missing key throws JSONException, which UiHandler's catch turns into
	 * playCast.
	 */
	private void loadAd(int index) throws JSONException {
		LeLog.i(TAG, "LoadAd ");
		JSONObject currentAd = adArray.getJSONObject(index);
		// Stored before routing so these are the impressions sent when this entry's video
		// completes; EtlRequestTask also reads them from the field.
		beacons = currentAd.getJSONArray("beacons");
		String sdkKey = currentAd.getString("sdk");

		if (sdkKey == null) {
			uiHandler.sendEmptyMessage(MSG_NO_AD);
		} else if (sdkKey.equals("etoron")) {
			JSONObject etParam = currentAd.getJSONObject("adn_params");
			String p = etParam.getString("p");
			requestEtlAd(p, "");
		} else if (sdkKey.equals("aidianji")) {
			String sdkDev = "channelone";
			if (sdkDev.equals("vendortwo")) {
				uiHandler.sendEmptyMessage(MSG_NO_AD);
			} else {
				uiHandler.sendEmptyMessage(MSG_LOAD_AIDIANJI);
			}
		} else if (sdkKey.equals("youpeng")) {
			uiHandler.sendEmptyMessage(MSG_LOAD_YOUPENG);
		} else {
			uiHandler.sendEmptyMessage(MSG_NO_AD);
		}
	}


	/**
	 * An AdYpActivity still up is finished and released first, and MSG_LOAD_YP follows after 3 s
	 * if sRunning is set, else after 1 s; with none open it is posted at once. MSG_LOAD_YP then
	 * starts AdYpActivity and finishes this screen.
	 */
	final void loadYpAd() {
		LeLog.i(TAG,"loadYPad");
		if (AdYpActivity.sActivity != null && AdYpActivity.sActivity instanceof com.hpplay.premium.AdYpActivity) {
			LeLog.i(TAG, "finish ypactivity befor loadYPad");
			((AdYpActivity) AdYpActivity.sActivity).finish();
			((AdYpActivity) AdYpActivity.sActivity).release();
			if (AdYpActivity.sRunning) {
				uiHandler.sendEmptyMessageDelayed(MSG_LOAD_YP, 3000);
			} else {
				uiHandler.sendEmptyMessageDelayed(MSG_LOAD_YP, 1000);
			}
		} else {
			uiHandler.sendEmptyMessage(MSG_LOAD_YP);
		}
	}

	final void loadCeAd() {
		LeLog.i(TAG,"loadCEad");
		// Example: adPosFlag 5 has low byte 0b101, so & 4 gives 4, and adEnableFlag 3 & 2 gives 2,
		// so the ad starts; adPosFlag 3 fails the first test and the cast plays.
		byte[] posFlagBytes = intToBytes(playbackService.adPosFlag);
		byte[] posFlag2Bytes = intToBytes(playbackService.adEnableFlag);

		// CE ad plays only when both flag bits are set
		if ((posFlagBytes[3] & 4) == 4 && (posFlag2Bytes[3] & 2) == 2) {
			if (castType != null && castType.equals("LELINK")){
				// Any earlier worker is interrupted before a new one takes the field.
				if (workerThread != null) {
					workerThread.interrupt();
					workerThread = null;
				}
				workerThread = new Thread(new LelinkAdTask(this));
				workerThread.start();
			} else{
				LeLog.i(TAG, "start play CEad");
				// Non-LeLink casts start AdActivity from this thread with fewer extras than
				// startAdActivity sends: no SESSIONID or sumchannl, and an empty ClientName.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), AdActivity.class);
				intent.putExtra("playurl", playUrl);
				intent.putExtra("starttime", startTime);
				intent.putExtra("TYPE", castType);
				intent.putExtra("ClientName", "");
				// NEW_TASK is needed to start from the application context, and NO_HISTORY keeps
				// the ad screen off the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			}
			// This screen closes in both branches, without calling playCast here.
			finishActivity();
		} else {
			LeLog.i(TAG,"CEad is closed!");
			uiHandler.sendEmptyMessage(MSG_NO_AD);
		}
	}



	/**
	 * Asks the switch service which ad to use and maps the answer to a code: 1 or 2 when bit 0 of
	 * "yp" is set (2 if "yphd" is 1), 3 when bit 2 of posflag's low byte is set, else 0. Example:
	 * yp 3, yphd 0 gives 1; yp 0, posflag 12 gives 3, as 12 & 4 = 4. Errors, non-200 replies and
	 * bad JSON give 0. It blocks on the network, so it must not run on the main thread.
	 */
	final int  fetchAdType(){
		int rt=0;
		LeLog.i(TAG, "sumchannl =" + channel + " aumchannlversion =" + channelVersion);
		String url;
		if ("release".equals("debuge")) {
			url = "http://203.0.113.10:81/switchall?channel=" + channel + "&version=" + channelVersion + "&channeltype=CASTSDK";
		} else {
			url = "http://switch.example/switchall?channel=" + channel + "&version=" + channelVersion + "&channeltype=CASTSDK";
		}
		// Same URL as the last successful request returns the stored code with no network call.
		// Only a 200 reply that parsed fully updates the cache, so a failure is asked again next
		// time.
		if (url.equals(lastRequestUrl)) {
			LeLog.i(TAG, "USE THE LASET QUESST!");
			rt=lastAdCode;
		} else {
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				URL realUrl = new URL(url);
				conn = (HttpURLConnection) realUrl.openConnection();
				// Only the connect step is limited to one second; no read timeout is set.
				conn.setConnectTimeout(1000);
				conn.setRequestMethod("GET");
				int code = conn.getResponseCode();
				LeLog.i(TAG, "conn.getResponseCode()=" + code);
				if (code == 200) {
					is = conn.getInputStream();
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String s;
					while ((s = bufferedReader.readLine()) != null) {
						sb.append(s + "\n");
					}

					JSONObject jsonObject = new JSONObject(sb.toString());
					LeLog.i(TAG, "ADjsonObject=" + jsonObject.toString());

					JSONObject data = jsonObject.getJSONObject("data");
					JSONObject advObj = data.getJSONObject("adv");
					int posFlag = advObj.getInt("posflag");
					int yp = advObj.getInt("yp");
					int yphd = advObj.getInt("yphd");
					byte[] posFlagBytes = intToBytes(posFlag);

					if ((yp & 1) == 1) {    //开启优朋的情况下为1
						rt = yphd == 1 ? 2 : 1;
					} else if ((posFlagBytes[3] & 4) == 4) {
						rt=3;
					} else {
						rt=0;
					}
					lastAdCode = rt;
					lastRequestUrl = url;

				} else {
					rt = 0;
				}
			} catch (Exception e) {
				LeLog.w(TAG, e);
				rt = 0;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						LeLog.w(TAG, e);
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return rt;
	}

	@Override
	protected void onStart() {
		super.onStart();
		LeLog.i(TAG, "onStart");
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumeAllowed)return;
		LeLog.i(TAG, "onResume");

		// tryPlayUrl returns true once it has handed the URL to the player and closed this screen;
		// otherwise the saved ADYPVIDEOSTART flag picks the YP path, and its absence leads to
		// MSG_LOAD_AIDIANJI, which loadCeAd handles.
		if (tryPlayUrl(playUrl)) {
			return;
		}

		// prefs comes from onCreate; the flag reads false when unset.
		Boolean ypVideoStarted = prefs.getBoolean("ADYPVIDEOSTART", false);
		if ("release".equals("debuge") && !castType.equals("LELINK")) {
			com.hpplay.view.ToastMaker.makeText(this, "yp广告2：" + ypVideoStarted, Toast.LENGTH_SHORT).show();
		}

		if (ypVideoStarted) {
			// The finish is queued on the main looper ahead of the YP load message; finishing does
			// not remove that message, only onDestroy clears the handler queue.
			finishLater();
			if (castType != null && castType.equals("LELINK")) {
				if (workerThread != null) {
					workerThread.interrupt();
					workerThread = null;
				}
				workerThread = new Thread(new LelinkYpAdTask(this));
				workerThread.start();
			} else {
				uiHandler.sendEmptyMessage(MSG_LOAD_YOUPENG);
			}
		} else if ("channelone".equals("vendortwo")) {
			uiHandler.sendEmptyMessage(MSG_NO_AD);
		} else {
			uiHandler.sendEmptyMessage(MSG_LOAD_AIDIANJI);
		}
	}

	// Plays a direct local-network stream URL right away, skipping the ad
	private boolean tryPlayUrl(String url) {
		LeLog.i(TAG, "**mPlaybackService.isAndroidPlatform=" + playbackService.isAndroidPlatform + "***type=" + castType + "***phoneIsLink=" + playbackService.phoneIsLink);
		String reg1 = "http://"
				+ "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}"
				+ ":"
				+ "([0-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-5]{2}[0-3][0-5])"
				+ "/\\d+/"
				+ "[0-9a-z]{8}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{12}"
				+ "\\.[0-9a-z]+";
		if (Pattern.compile(reg1).matcher(url).matches()) {
			LeLog.i(TAG, "----turl------------------------------- OK.");
			// The screen closes and the callback is cleared before playing, so player events for
			// this URL no longer reach AdCallbackImpl.
			finishActivity();
			PlaybackState.getInstance().adCallback = null;

			finishYpActivity();

			adCallback = null;
			control.setVideoUrl(sessionId, url, startTime, castType, clientName, playbackService.playInfo, null);
			control.play(sessionId);
		} else {
			LeLog.i(TAG, "====turl=============================== NG.");

			String reg2 = "http://"
					+ "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}"
					+ ":"
					+ "([0-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-5]{2}[0-3][0-5])"
					+ "/.*";
			if (Pattern.compile(reg2).matcher(url).matches()) {
				LeLog.i(TAG, "----setVideoUrl------------android------------------- OK.");
				finishActivity();
				PlaybackState.getInstance().adCallback = null;
				finishYpActivity();
				adCallback = null;
				control.setVideoUrl(sessionId, url, startTime, castType, clientName, playbackService.playInfo, null);
				control.play(sessionId);
			} else {
				LeLog.i(TAG, "===setVideoUrl============android============ NG.");
				// No match: onResume goes on to choose an ad.
				return false;
			}
		}
		return true;
	}

	private void finishLater() {
		// new Handler() uses the calling thread's looper, the main one from onResume; with delay 0
		// the finish runs once the current callback has returned.
		new Handler().postDelayed(new DelayedFinishTask(this), 0);
	}


	@Override
	public void onBackPressed() {
		LeLog.i(TAG, "**********onBackPressed*************");
		super.onBackPressed();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent dispatchKeyEvent) {
		// Every key event is consumed by returning true without calling super, so keys go no
		// further than this method. Only a key-down of Center or Enter acts, once a click URL is
		// known: a full-screen WebView is added on top of the ad and loads it.
		if (dispatchKeyEvent.getAction() == KeyEvent.ACTION_UP) {
		} else {
			LeLog.i(TAG, "*****************dispatchKeyEvent=" + dispatchKeyEvent.getKeyCode());
			switch (dispatchKeyEvent.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					if (clickUrl != null && clickUrl.length() > 0) {
						WebView wv = new WebView(this);

						rootLayout.addView(wv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP));
						wv.loadUrl(clickUrl);
					}
					break;
				default:
					break;
			}
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, which calls setContentView; Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Default preferences hold the ADYPVIDEOSTART flag read in onResume.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		LeLog.i(TAG, "oncreat");
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LeLog.i(TAG, "onDestroy");
		if (workerThread != null) {
			workerThread.interrupt();
			workerThread = null;
		}
		PlaybackState.getInstance().adCallback = null;
		adCallback = null;
		if (uiHandler != null) {
			// Drops queued steps such as a delayed MSG_LOAD_YP or MSG_BANNER_DELAYED so none runs
			// against this destroyed screen.
			uiHandler.removeCallbacksAndMessages(null);
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Nulling after release makes playVideo create a fresh player if called again.
			mediaPlayer = null;
		}
		resumeAllowed = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		LeLog.i(TAG, "onPuse");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LeLog.i(TAG, "onStop");
	}

	// Hands the cast this ad stood before to the player and closes the ad screen.
	final void playCast() {
		// Cleared first so later player events no longer post to this screen's handler.
		PlaybackState.getInstance().adCallback = null;
		adCallback = null;
		// With no control or URL nothing plays, but the screen still closes.
		if (control != null && playUrl != null) {
			control.setVideoUrl(sessionId, playUrl, startTime, castType, clientName, playbackService.playInfo, null);
			control.play(sessionId);
		}
		finishActivity();
	}

	final void startAdActivity(Class<?> cls) {
		// Passes the cast on to the next ad screen, with castType under both "TYPE" and "type".
		// LelinkAdTask calls it from a worker thread; it only builds an intent and starts an
		// activity from the application context.
		Intent intent = new Intent(getApplicationContext(), cls);
		intent.putExtra("SESSIONID", sessionId);
		intent.putExtra("playurl", playUrl);
		intent.putExtra("starttime", startTime);
		intent.putExtra("TYPE", castType);
		intent.putExtra("type", castType);
		intent.putExtra("ClientName", clientName);
		intent.putExtra("sumchannl", channel);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
	}

	// The ad screen's steps, each a message: which ad to load, what to show, and the end.
	static class UiHandler extends Handler {
		private final AllCastAd activity;

		UiHandler(AllCastAd activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Any exception from a step, such as JSONException from loadAd or IOException from
			// playVideo, falls back to playCast so the cast still plays.
			try {
				switch (msg.what) {
					case MSG_LOAD_AIDIANJI:
					case MSG_LOAD_CE:
						activity.loadCeAd();
						break;
					case MSG_LOAD_YOUPENG:
						activity.loadYpAd();
						break;
					case MSG_LOAD_YP:
						activity.startAdActivity(AdYpActivity.class);
						activity.finishActivity();
						break;
					case MSG_LOAD_LELINK:
					case MSG_LOAD_ETL:
					case MSG_RETRY:
						// Walks adArray in order while both limits hold: with 3 entries, messages
						// load indexes 0, 1, 2 and the fourth plays the cast; with 8 entries at
						// most indexes 0 to 4 load, since maxRetries is 5.
						if (activity.adArray != null && activity.currentAdIndex < activity.adArray.length()
								&& activity.currentAdIndex < activity.maxRetries) {
							activity.loadAd(activity.currentAdIndex++);
						} else {
							activity.playCast();
						}
						break;
					case MSG_SHOW_BANNER:
						// Skipped when no bytes arrived; otherwise the label shows and the loading
						// text goes.
						if (activity.cachedBytes != null) {
							activity.adImageView.setImageBitmap(BitmapFactory.decodeByteArray(activity.cachedBytes, 0, activity.cachedBytes.length));
							activity.adLabel.setVisibility(View.VISIBLE);
							activity.loadingText.setVisibility(View.GONE);
						}
						break;
					case MSG_SHOW_VIDEO_AD:
					case MSG_SHOW_ETL_VIDEO:
						// msg.obj must be a JSONObject with a "url" string.
						activity.playVideo(((JSONObject) msg.obj).getString("url"));
						break;
					// Closes without playing the cast, as sent by AdCallbackImpl.stopAd.
					case MSG_FINISH:
						activity.finishActivity();
						break;
					case MSG_BANNER_DELAYED:
					case MSG_NO_AD:
					default:
						// Taken for the banner timeout, no ad, an ended or failed ad, and any
						// unknown code.
						activity.playCast();
						break;
				}
			} catch (Exception e) {
				LeLog.w(TAG, e);
				activity.playCast();
			}
		}
	}

	// How a player showing this ad's video reports back.
	static class AdCallbackImpl implements AdCallback2 {
		private final AllCastAd activity;

		AdCallbackImpl(AllCastAd activity) {
			this.activity = activity;
		}

		@Override
		public void onAdComplete() {
			// Posts rather than acting directly, so calls from any thread run on the main looper;
			// MSG_NO_AD ends in playCast.
			activity.uiHandler.sendEmptyMessage(MSG_NO_AD);
		}

		@Override
		public void onBackKey() {
			activity.uiHandler.sendEmptyMessage(MSG_NO_AD);
		}

		@Override
		public void onProgress() {
		}

		@Override
		public void notifyError() {
			activity.uiHandler.sendEmptyMessage(MSG_NO_AD);
		}

		@Override
		public void stopAd() {
			// MSG_FINISH only closes the screen and does not start the cast.
			activity.uiHandler.sendEmptyMessage(MSG_FINISH);
		}
	}

	static class PreparedListener2 implements MediaPlayer.OnPreparedListener {
		private final AllCastAd activity;

		PreparedListener2(AllCastAd activity) {
			this.activity = activity;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Marks the video as playing and swaps the loading text for the AD label before
			// starting.
			activity.videoPlaying = true;
			activity.loadingText.setVisibility(View.GONE);
			activity.adLabel.setVisibility(View.VISIBLE);
			mp.start();
		}
	}

	// A played-out ad is counted at its beacons, then the cast plays.
	static class CompletionListener2 implements MediaPlayer.OnCompletionListener {
		private final AllCastAd activity;
		private final String url;

		CompletionListener2(AllCastAd activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			LeLog.i(TAG, "ad video done " + url);
			activity.videoPlaying = false;
			// Copied to a final local so the thread sends this ad's beacons even if the field
			// changes; the GETs run off the main thread.
			final JSONArray beacons = activity.beacons;
			if (beacons != null) {
				new Thread(() -> activity.sendImpressions(beacons)).start();
			}
			// The cast plays right away without waiting for the beacons.
			activity.uiHandler.sendEmptyMessage(MSG_NO_AD);
		}
	}

	static class ErrorListener implements MediaPlayer.OnErrorListener {
		private final AllCastAd activity;
		private final String url;

		ErrorListener(AllCastAd activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			LeLog.i(TAG, "ad video error " + what + " " + url);
			activity.uiHandler.sendEmptyMessage(MSG_NO_AD);
			// Returning true marks the error handled, so MediaPlayer does not also call the
			// completion listener; beacons are not sent for a failed video.
			return true;
		}
	}

	// Asks the ad network; its first ad is shown, else the cast plays.
	static class EtlRequestTask implements Runnable {
		private final AllCastAd activity;
		private final String address;

		EtlRequestTask(AllCastAd activity, String address) {
			this.activity = activity;
			this.address = address;
		}

		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
				// Five-second limits on connect and read; a timeout throws and falls to MSG_NO_AD.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				StringBuilder sb = new StringBuilder();
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
					for (String line; (line = reader.readLine()) != null; ) {
						sb.append(line);
					}
				}
				// Only the first ad is used; an empty or missing "ads" array throws JSONException,
				// so the cast plays.
				JSONArray ads = new JSONObject(sb.toString()).getJSONArray("ads");
				// showEtlAd runs on this worker thread and gets the beacons loadAd stored.
				activity.showEtlAd(ads.getJSONObject(0), activity.beacons);
			} catch (Exception e) {
				LeLog.w(TAG, e);
				activity.uiHandler.sendEmptyMessage(MSG_NO_AD);
			}
		}
	}

	// Fetches a banner's picture; it shows as soon as it is here.
	static class BannerLoadTask implements Runnable {
		private final AllCastAd activity;
		private final String url;

		BannerLoadTask(AllCastAd activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public void run() {
			// Reads the whole image into memory in 8 KB chunks before posting; a failure only
			// logs, leaving MSG_BANNER_DELAYED to play the cast after two seconds.
			try (InputStream in = new URL(url).openStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
				activity.cachedBytes = out.toByteArray();
				activity.uiHandler.sendEmptyMessage(MSG_SHOW_BANNER);
			} catch (Exception e) {
				LeLog.w(TAG, e);
			}
		}
	}

	// For a LeLink cast the ad screens start off the main thread.
	static class LelinkAdTask implements Runnable {
		private final AllCastAd activity;

		LelinkAdTask(AllCastAd activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Starts AdActivity with the full set of extras that startAdActivity sends.
			activity.startAdActivity(AdActivity.class);
		}
	}

	static class LelinkYpAdTask implements Runnable {
		private final AllCastAd activity;

		LelinkYpAdTask(AllCastAd activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Only posts MSG_LOAD_YOUPENG, so loadYpAd itself runs on the main looper.
			activity.uiHandler.sendEmptyMessage(MSG_LOAD_YOUPENG);
		}
	}

	static class DelayedFinishTask implements Runnable {
		private final AllCastAd activity;

		DelayedFinishTask(AllCastAd activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.finishActivity();
		}
	}
}
