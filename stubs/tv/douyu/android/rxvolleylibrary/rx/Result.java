// Stand-in for the in-house RxVolley HTTP library: the raw answer of a request, as rx streams hand it on.
package tv.douyu.android.rxvolleylibrary.rx;

public class Result {

    public final String url;
    public final byte[] data;

    public Result(String url, byte[] data) {
        this.url = url;
        this.data = data;
    }
}
