// Stand-in for the in-house RxVolley HTTP library: a stack on the given OkHttpClient.
package tv.douyu.android.rxvolleylibrary.okhttp;

import okhttp3.OkHttpClient;
import tv.douyu.android.rxvolleylibrary.http.HttpStack;

public class OkHttpStack implements HttpStack {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public OkHttpClient client() {
        return client;
    }
}
