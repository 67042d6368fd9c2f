/*
 * Performs a blocking HTTP GET and returns the whole response body as a string, or null if
 * anything throws; the finally block disconnects the connection on every path.
 */
package com.hpplay.util;

import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil
{
    private static final String TAG = "HttpUtil";

    public static String doGet(String url, String params)
    {
        HttpURLConnection conn = null;
        try
        {
            if (!TextUtils.isEmpty(params)) {
                url = url + params;
            }
            // Only spaces are escaped; params is appended verbatim, so other reserved characters
            // must already be encoded by the caller.
            url = url.replaceAll(" ", "%20");
            LeLog.i(TAG, url + "  path ");

            conn = (HttpURLConnection)new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.connect();
            // For error statuses getInputStream throws, so those requests also reach the catch and
            // return null.
            InputStream inputStream = conn.getInputStream();
            if (inputStream != null)
            {
                InputStreamReader inputStreamReader = new InputStreamReader(conn.getInputStream());
                StringBuffer content = new StringBuffer();
                // Characters are decoded with the platform default charset and appended one at a
                // time until read returns -1.
                for (int ch = inputStreamReader.read(); ch != -1; ch = inputStreamReader.read()) {
                    content.append((char)ch);
                }
                inputStream.close();
                inputStreamReader.close();
                return content.toString();
            }
        }
        catch (Exception e)
        {
            LeLog.w(TAG, e);
        }
        finally
        {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
