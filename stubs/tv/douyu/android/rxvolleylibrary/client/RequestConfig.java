// Stand-in for the in-house RxVolley HTTP library: a request's settings.
package tv.douyu.android.rxvolleylibrary.client;

public class RequestConfig {

    public String mUrl;
}
