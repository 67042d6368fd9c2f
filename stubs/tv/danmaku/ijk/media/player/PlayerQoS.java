// Stand-in for the ijk player's quality-of-service figures (the player's native part is not served).
package tv.danmaku.ijk.media.player;

public class PlayerQoS {
    /** Bits a second read from the source. */
    public long mBitRate;
    /** Milliseconds the picture lags the source. */
    public long mDelay;
    /** Milliseconds between audio and video. */
    public long mAVDiff;
    public long mVideoFrameDrops;
    public long mDownloadedBytes;
    /** Milliseconds from prepareAsync to the first picture. */
    public long mTimeRender;
}
