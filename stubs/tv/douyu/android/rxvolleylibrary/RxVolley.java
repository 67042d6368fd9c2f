// Stand-in for the in-house RxVolley HTTP library (not served by any registry): the calls the older
// Java app and its dot library make, carried out with OkHttp.
package tv.douyu.android.rxvolleylibrary;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import tv.douyu.android.rxvolleylibrary.client.HttpCallback;
import tv.douyu.android.rxvolleylibrary.client.HttpParams;
import tv.douyu.android.rxvolleylibrary.http.RequestQueue;

public class RxVolley {

    private static RequestQueue sRequestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = RequestQueue.newRequestQueue(null, null);
        }
        return sRequestQueue;
    }

    public static synchronized void setRequestQueue(RequestQueue queue) {
        sRequestQueue = queue;
    }

    /** POSTs the params as a form with their headers; the callback runs on the main thread. */
    public static void post(String url, HttpParams params, final HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        Request.Builder request = new Request.Builder().url(url);
        if (params != null) {
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            for (Map.Entry<String, String> e : params.getHeaders().entrySet()) {
                request.header(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        request.post(form.build()).tag(url);
        final Handler main = new Handler(Looper.getMainLooper());
        if (callback != null) {
            main.post(callback::onPreStart);
        }
        getRequestQueue().client().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, -1, e.toString(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                deliver(main, callback, response.code(), response.isSuccessful() ? null : body, body);
            }
        });
    }

    private static void deliver(Handler main, final HttpCallback callback, final int code, final String error, final String body) {
        if (callback == null) {
            return;
        }
        main.post(() -> {
            if (error == null) {
                callback.onSuccess(body);
            } else {
                callback.onFailure(code, error);
            }
            callback.onFinish();
        });
    }
}
