// Stand-in for the in-house RxVolley HTTP library: what carries out a queue's requests.
package tv.douyu.android.rxvolleylibrary.http;

import okhttp3.OkHttpClient;

public interface HttpStack {

    OkHttpClient client();
}
