// Stand-in for the in-house RxVolley HTTP library: progress of a download, in bytes.
package tv.douyu.android.rxvolleylibrary.client;

public interface ProgressListener {

    void onProgress(long transferredBytes, long totalSize);
}
