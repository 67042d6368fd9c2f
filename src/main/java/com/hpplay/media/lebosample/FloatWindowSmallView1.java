/*
 * Overlay that shows an image whose address is fetched from the network. The constructor sizes the
 * image to 60% x 70% of the screen, stores the size in static fields and starts a worker thread.
 * The worker calls getnetUrl (request type=2), pulls the first "http" address out of the reply,
 * and downloads it with getimage into the field test. It then posts a message so that the handler
 * decodes and shows the bitmap. BACK removes the small window through MyWindowManager1;
 * DPAD_CENTER or ENTER removes it and creates it again with createSmallWindow1.
 */
package com.hpplay.media.lebosample;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hpplay.common.utils.LeLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FloatWindowSmallView1 extends LinearLayout {
	private final String TAG = "FloatWindowSmallView1";
	/**
	 * 记录小悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录小悬浮窗的高度
	 */
	public static int viewHeight;

	private WindowManager windowManager;
	
	ImageView showQR;
	/**
	 * Replaced by the worker with the array getimage returns, then read by the handler. The
	 * message is sent only after the assignment.
	 */
	byte[] test = new byte[1024*1024];
	/**
	 * Built without an explicit Looper, so it runs on the looper of the thread that constructs the
	 * view.
	 */
	Handler mhandle = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			//设置Bitmap对象到ImageView中
			showQR.setImageBitmap(BitmapFactory.decodeByteArray(test, 0, test.length));
		}
	};
	Thread mThread = new Thread(new Runnable(){ 
		
		@Override
		public void run() {
			String response = getnetUrl();
			String[] parts = response.split("http");
			// no image address in the response, e.g. the request failed
			if (parts.length < 2) {
				return;
			}
			test = getimage("http" + parts[1]);
			mhandle.sendEmptyMessage(0);
		} 
	}); 

	public FloatWindowSmallView1(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		setOrientation(LinearLayout.VERTICAL);		
		viewWidth = (int) (screenWidth * 0.6);
		viewHeight = (int) (screenHeight * 0.7);
		showQR = new ImageView(context);		
		addView(showQR, new LinearLayout.LayoutParams(viewWidth, viewHeight));
		
		// Each instance starts one fetch when it is built; a Thread object can be started only
		// once.
		mThread.start();
	}
 
	public boolean dispatchKeyEvent(KeyEvent event) { 
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            	MyWindowManager1.removeSmallWindow(getContext());
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            	MyWindowManager1.removeSmallWindow(getContext());
            	// Removes the current window and builds a new one, which starts a new fetch.
            	MyWindowManager1.createSmallWindow1(getContext());
            	break;
            default:
                break;   
        } 
        return super.dispatchKeyEvent(event);
    }
    /**
     * Returns a fixed 1 MiB array whose start holds the bytes that were read; the rest stays zero.
     * It is all zero on a non-200 status, a redirect to another URL, or an exception. After
     * connect, getURL reflects any redirect that was followed, so a redirect fails the equality
     * check.
     */
    public byte[] getimage(String u){ 
		byte[]test = new byte[1024*1024];
		HttpURLConnection conn;
		try {
			URL url = new URL(u);
			conn = (HttpURLConnection) url.openConnection();  
			  
		    conn.setRequestMethod("GET");  
		  
		    conn.setConnectTimeout(5 * 1000); 

		    conn.connect();  
			if (conn.getResponseCode() == 200 && conn.getURL().toString().equals(u)) {
				conn.getContentLength();
				InputStream is = conn.getInputStream();
				try {
				int count = 0;
				byte[] buffff = new byte[4096];
				while (true) {

					int bytesReaded = is.read(buffff);
					
					if (bytesReaded <= 0) {
						break;
					}
					// Copies no more than the space left. For example, with count at 1,046,528 and
					// a 4096-byte read, 2048 bytes are copied, count reaches 1,048,576 and the
					// loop stops.
					int copyLen = Math.min(bytesReaded, test.length - count);
					System.arraycopy(buffff, 0, test, count, copyLen);
					count += copyLen;
					if (count >= test.length) {
						break;
					}
				}
				} finally { try { is.close(); } finally { conn.disconnect(); } }
			}	
		} catch (MalformedURLException e) {
			LeLog.w(TAG, e);
		} catch (IOException e) {
			LeLog.w(TAG, e);
		}
		 
		return test ;
	}
	/**
	 * Uses the same read loop as getimage, but keeps only the bytes read, decodes them with the
	 * platform default charset and trims whitespace. It returns "" on any failure.
	 */
	public String getnetUrl(){  
		String ret = "";
		byte[]test = new byte[1024*1024];
		String url = "http://api.screencast.example/?c=tv&a=tv_network&type=2";
		String result = url;
		HttpURLConnection conn;
		try {
			URL u = new URL(result);
			conn = (HttpURLConnection) u.openConnection();  
			  
		    conn.setRequestMethod("GET");  
		  
		    conn.setConnectTimeout(5 * 1000); 

		    conn.connect();  
			if (conn.getResponseCode() == 200 && conn.getURL().toString().equals(url)) {
				conn.getContentLength();
				InputStream is = conn.getInputStream();
				try {
				int count = 0;
				byte[] buffff = new byte[4096];
				while (true) {

					int bytesReaded = is.read(buffff);
					
					if (bytesReaded <= 0) {
						break;
					}
					int copyLen = Math.min(bytesReaded, test.length - count);
					System.arraycopy(buffff, 0, test, count, copyLen);
					count += copyLen;
					if (count >= test.length) {
						break;
					}
				}
				// Copies just count bytes, so the text does not include the unused zeros in the
				// buffer.
				byte[] result2 = new byte[count];
				System.arraycopy(test, 0, result2, 0, count);
				ret = new String(result2);
				} finally { try { is.close(); } finally { conn.disconnect(); } }
			}	
		} catch (MalformedURLException e) { 
			LeLog.w(TAG, e);
		} catch (IOException e) {
			LeLog.w(TAG, e);
		}
		
		return ret.trim();
	}
}
