// Stand-in for the in-house RxVolley HTTP library: the queue that runs requests and cancels them by tag.
package tv.douyu.android.rxvolleylibrary.http;

import java.io.File;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class RequestQueue {

    private final OkHttpClient client;

    private RequestQueue(OkHttpClient client) {
        this.client = client;
    }

    /** cacheDir is not used: answers are not cached. A null stack runs on a default OkHttpClient. */
    public static RequestQueue newRequestQueue(File cacheDir, HttpStack stack) {
        return new RequestQueue(stack != null ? stack.client() : new OkHttpClient());
    }

    public OkHttpClient client() {
        return client;
    }

    /** Cancels the queued and running requests tagged with tag (a request is tagged with its URL). */
    public void cancelAll(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
