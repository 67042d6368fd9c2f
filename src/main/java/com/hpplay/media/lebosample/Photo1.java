/*
 * A full-screen activity that shows one still image passed in by intent, either downloaded over
 * HTTP(S) or read from a local path, and closes itself on any stop request. The launch intent
 * (from onCreate) and later "displayimage"/"stopimage" broadcasts (caught by the receiver
 * registered from onResume to onPause) all go through processExtraData. Decoding runs on a new
 * worker thread that stores the result in mBitmap and posts message 1 to mHandler, which shows it
 * on the main thread or closes the activity if decoding gave nothing. The closing paths call
 * sendClosePhotoActMsg before finish, and PlaybackState's photoShowing flag follows resume and
 * pause.
 */
package com.hpplay.media.lebosample;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Photo1 extends Activity {

	static final String TAG = "PhotoPlayer";
	/**
	 * Message code that makes mHandler close the activity; code 1 means a decode attempt finished
	 * and mBitmap holds its result.
	 */
	private static final int STOPHANDLE = 2;
	ImageView flipper;
	private FrameLayout container;
	String imagefile = "";
	private String fromsource = "AIRPLAY";
	/**
	 * Written by the worker threads and read by mHandler on the main thread; null after a decode
	 * means the image could not be loaded.
	 */
	Bitmap mBitmap = null;
	private AlphaAnimation fadeAnimation = null;
	private String mAppleSessionId = "";
	private IntentFilter mFilter = null;
	private TextView mClientName;
	private PlaybackReceiver sReceiver = new PlaybackReceiver();


	/**
	 * Built without a Looper argument, so it binds to the thread constructing the activity, the
	 * main thread, and handleMessage may touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// A failed decode or a cleared image view ends the activity instead of leaving
					// a black screen.
					if (mBitmap != null) {
						if (flipper != null) {
							flipper.setImageBitmap(mBitmap);
							System.gc();
						} else {
							stop();
						}
					} else {
						stop();
					}
					break;
				case STOPHANDLE:
					stop();
					break;

				default:
					break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent;
		if (fromsource.equals("AIRPLAY")) {
			intent = new Intent("com.hpplaysdk.photo.AIRPLAY_STOP_SLIDER_BY_USER");
		} else {
			intent = new Intent("com.hpplaysdk.photo.DLNA_STOP_SLIDER_BY_USER");
		}
		// Extras tell the listener the display was stopped, with the current session id so it can
		// match the session.
		Bundle b = new Bundle();
		b.putString("STATUS", "stopped");
		b.putString("REASON", "ended");
		b.putString("SESSIONID", mAppleSessionId);
		intent.putExtras(b);
		this.sendBroadcast(intent);
		flipper =null;
		sendClosePhotoActMsg();
		finish();
	}

	/**
	 * Makes two requests to the same URL: the first reads only the image size, the second decodes
	 * pixels at a reduced sample size; returns null if the URL is malformed or any I/O fails.
	 */
	final Bitmap getBitmapFromUrl(String urlStr) {
		URL url;
		Bitmap bm = null;
		HttpURLConnection conn = null;
		InputStream inputStream = null;

		try {

			int heightPower = 1080;
			int widthPower = 1920;
			int defaultPower = 0;
			url = new URL(urlStr);

			conn = (HttpURLConnection) url.openConnection();

			conn.setReadTimeout(5000);

			conn.setRequestMethod("GET");

			conn.connect();

			inputStream = conn.getInputStream();

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;

			// With inJustDecodeBounds set, only outWidth/outHeight are filled and no pixels are
			// allocated; the stream is used up, so the second connection below is needed for the
			// real decode.
			BitmapFactory.decodeStream(inputStream, null, opts);

			inputStream.close();
			conn.disconnect();

			// Halve the decoded size until it fits within the limits
			for (; ; ) {
				// Example: a 4000x3000 image gives 2000x1500 at shift 1 (width still above 1920)
				// and 1000x750 at shift 2, so defaultPower ends at 2. If the size could not be
				// read, outWidth/outHeight are -1 and the loop stops at once.
				if (opts.outHeight >> defaultPower > heightPower || opts.outWidth >> defaultPower > widthPower) {
					defaultPower++;
				} else {
					break;
				}
			}

			// A power of two, so the earlier example decodes at a quarter of each side; 1 means
			// full size.
			opts.inSampleSize = 1 << defaultPower;
			opts.inJustDecodeBounds = false;

			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			conn.connect();

			inputStream = conn.getInputStream();

			bm = BitmapFactory.decodeStream(inputStream, null, opts);
			inputStream.close();
			conn.disconnect();


		} catch (MalformedURLException e) {
			LeLog.w(TAG,e);
		} catch (IOException e) {
			LeLog.w(TAG,e);
		} finally {
			// Reached after an exception too, so whichever stream and connection were open at the
			// failure get released.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LeLog.w(TAG,e);
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return bm;
	}

	/**
	 * Shared by the launch intent and the receiver; an intent with no action closes the activity.
	 * Extras IMAGE, SESSIONID and SOURCE overwrite the fields only when a bundle is present, with
	 * missing keys becoming empty strings.
	 */
	final void processExtraData(Intent intent) {
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		if (action == null) {
			flipper = null;
			sendClosePhotoActMsg();
			Photo1.this.finish();
			return;

		}
		LeLog.i(TAG, action);
		if (bundle != null) {
			imagefile = bundle.getString("IMAGE", "");
			mAppleSessionId = bundle.getString("SESSIONID", "");
			mClientName.setText(bundle.getString("SOURCE", ""));
		}
		// "stopimage", an empty image path, or any action other than "displayimage" all close the
		// activity.
		if (action.equals("stopimage")) {
			stop();
		} else {
			if (action.equals("displayimage")) {
				if (imagefile.equals("")) {
					stop();
				} else {
					if (imagefile.toLowerCase().startsWith("http://") || imagefile.toLowerCase().startsWith("https://")) {
						// Network access must stay off the main thread; the result is handed over
						// through mBitmap before message 1 is posted.
						new Thread() {
							@Override
							public void run() {
								if (mBitmap != null)
									mBitmap = null;
								mBitmap = getBitmapFromUrl(imagefile);
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
							}
						}.start();


					} else {
						new Thread() {
							@Override
							public void run() {
								if (mBitmap != null)
									mBitmap = null;

								int heightPower = 1080;
								int widthPower = 1920;
								int defaultPower = 0;
								BitmapFactory.Options opts = new BitmapFactory.Options();
								opts.inJustDecodeBounds = true;
								// Same two-pass sizing as getBitmapFromUrl, but a file can be
								// opened twice, so no second connection is needed.
								BitmapFactory.decodeFile(imagefile, opts);
								// Halve the decoded size until it fits within the limits
								for (; ; ) {
									if (opts.outHeight >> defaultPower > heightPower || opts.outWidth >> defaultPower > widthPower) {
										defaultPower++;
									} else {
										break;
									}
								}

								opts.inSampleSize = 1 << defaultPower;
								opts.inJustDecodeBounds = false;

								mBitmap = BitmapFactory.decodeFile(imagefile, opts);
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
							}
						}.start();
					}

				}
			} else {
				stop();
			}
		}
	}

	private void registerReceivers() {
		mFilter = new IntentFilter();

		mFilter.addAction("displayimage");
		mFilter.addAction("stopimage");
		registerReceiver(sReceiver, mFilter);
	}

	/**
	 * Clears the shared references before finishing.
	 */
	final void stop() {
		mBitmap = null;
		fadeAnimation = null;
		flipper = null;
		sendClosePhotoActMsg();
		Photo1.this.finish();
	}

	private void unRegisterReceivers() {
		unregisterReceiver(sReceiver);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		container = new FrameLayout(this);
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		container.setBackgroundColor(Color.BLACK);

		flipper = new ImageView(this);
		flipper.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER));
		flipper.setScaleType(ScaleType.FIT_CENTER);
		flipper.setBackgroundColor(Color.BLACK);
		container.addView(flipper);

		mClientName = new TextView(this);
		mClientName.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));

		mClientName.setTextColor(Color.WHITE);
		container.addView(mClientName);
		setContentView(container);
		fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeAnimation.setDuration(500);
		// The launch intent takes the same path as later broadcasts.
		processExtraData(getIntent());
	}

	@Override
	protected void onDestroy() {
		LeLog.i(TAG, "onDestroy");
		sendClosePhotoActMsg();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Leaving the foreground ends the activity; unregistering here pairs with registerReceivers in
	 * onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		PlaybackState.getInstance().photoShowing = false;
		unRegisterReceivers();
		sendClosePhotoActMsg();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlaybackState.getInstance().photoShowing = true;
		registerReceivers();
	}


	/**
	 * Sends the close notice and then blocks the calling thread for 200 ms.
	 */
	public void sendClosePhotoActMsg() {
		Intent intent = new Intent("com.hpplay.jartest.closephoto");
		sendBroadcast(intent);
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			LeLog.w(TAG,e);
		}
	}

	public class PlaybackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			 // Registered without a handler, so this runs on the main thread like the launch path.
			 processExtraData(intent);
		}
	}

}
