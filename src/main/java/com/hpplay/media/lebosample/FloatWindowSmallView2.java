/*
 * Overlay like FloatWindowSmallView1, sized to 50% x 50% of the screen and fetching with request
 * type=3. The constructor starts a worker thread that reads the reply, extracts the first "http"
 * address, and downloads that image with getimage into the shared field test. The handler then
 * decodes the buffer on the constructing thread's looper and shows it. Only BACK is handled, by
 * calling MyWindowManager1.removeSmallWindow1.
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

public class FloatWindowSmallView2 extends LinearLayout {
	private final String TAG = "FloatWindowSmallView2";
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
	 * The worker writes this before sending the message and the handler reads it afterwards. Until
	 * then it is an empty 1 MiB array.
	 */
	byte[] test = new byte[1024*1024];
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
			// The text between the first and second "http" becomes the image address; a reply with
			// no "http" ends the thread without showing anything.
			String[] parts = response.split("http");
			// no image address in the response, e.g. the request failed
			if (parts.length < 2) {
				return;
			}
			test = getimage("http" + parts[1]);
			mhandle.sendEmptyMessage(0);
		} 
	}); 

	public FloatWindowSmallView2(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		setOrientation(LinearLayout.VERTICAL);		
		// For example, a 1280x720 screen gives a 640 x 360 image.
		viewWidth = (int) (screenWidth * 0.5);
		viewHeight = (int) (screenHeight * 0.5);
		showQR = new ImageView(context);		
		addView(showQR, new LinearLayout.LayoutParams(viewWidth, viewHeight));
		
		// Starts the fetch during construction; the image appears only after both requests finish.
		mThread.start();
	}
 
	public boolean dispatchKeyEvent(KeyEvent event) { 
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            	MyWindowManager1.removeSmallWindow1(getContext());
                break;
            default:
                break;  
        } 
        // The event continues to the superclass even after the window is removed.
        return super.dispatchKeyEvent(event);
    }
    /**
     * Reads at most 1 MiB into the start of a new zeroed array and returns the whole array. On
     * failure, or when the final URL differs from u, the array stays all zero.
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
			// getURL after connect shows the final address, so a redirected request is treated as
			// a failure.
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
					// Limits each copy to the space left, so a reply longer than 1 MiB is cut at
					// exactly 1,048,576 bytes.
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
     * Returns the trimmed body of the type=3 request, or "" when the status is not 200, the
     * address changed, or an IOException occurs.
     */
    public String getnetUrl(){  
    	 String ret = "";
		byte[]test = new byte[1024*1024];
		String url = "http://api.screencast.example/?c=tv&a=tv_network&type=3";
		String result = url;
		HttpURLConnection conn;
		try {
			URL u = new URL(result);
			conn = (HttpURLConnection) u.openConnection();  
			  
		    conn.setRequestMethod("GET");  
		  
		    conn.setConnectTimeout(5 * 1000); 

		    conn.connect();  
			// Compares against the same literal that url holds, so the check fails if the request
			// was redirected.
			if (conn.getResponseCode() == 200 && conn.getURL().toString().equals("http://api.screencast.example/?c=tv&a=tv_network&type=3")) {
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
				// Keeps only the count bytes actually read before turning them into a String with
				// the default charset.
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
