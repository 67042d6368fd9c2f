// Stand-in for the in-house RxVolley HTTP library: the callback of a request, every step optional.
package tv.douyu.android.rxvolleylibrary.client;

public abstract class HttpCallback {

    public void onPreStart() {
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
