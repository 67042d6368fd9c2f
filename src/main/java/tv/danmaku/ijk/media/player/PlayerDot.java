/*
 * Collects playback reports for a weakly held IjkMediaPlayer as string-keyed maps and passes them
 * to a DotHeart instance for sending. The constructor sets up DotHeart and registers a callback
 * that builds a heartbeat map each time DotHeart asks for one, while the start, first-frame,
 * error, timeout and stop methods each send a single map. Every map begins with the shared fields
 * from SetCommonData. The heartbeat and stop maps share the caton and time baselines, so their
 * figures are deltas since the previous report. setDotInfo has to be called before startDotHeart,
 * or the start report is skipped and the common fields are left out.
 */
package tv.danmaku.ijk.media.player;

import com.evmeto.libmedia.dot.DotHeart;
import com.evmeto.libmedia.dot.IDotElementCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PlayerDot {
    private Map<String, String> mDotInfo = null;
    private DotHeart mDotHeart = null;
    private long mStartDotTime = 0;
    /**
     * Baselines from the last heartbeat or stop report, so "23" and "24" report only new cases; if
     * the last count was 5 and getCatonCount now returns 8, "23" is 3.
     */
    private int mLastCatonCount = 0;
    private long mLastCatonTime = 0;
    /**
     * Time of the last heartbeat, set by startDotHeart; "43" is whole seconds since then, so 2500
     * ms gives 2.
     */
    private long mLastTime = 0;
    /**
     * Set by the first SendFirstFrame call so later calls send nothing.
     */
    private boolean mFirstFrame = false;
    /**
     * Weak reference so this reporter does not keep the player reachable.
     */
    private final WeakReference<IjkMediaPlayer> mMediaPlayer;

    public PlayerDot(IjkMediaPlayer player, int domaiId)
    {
        mMediaPlayer = new WeakReference<>(player);
        mDotHeart = new DotHeart(null);
        mDotHeart.setOption(DotHeart.DOT_OPT_ENV, domaiId);
        mDotHeart.setOption(DotHeart.DOT_OPT_TYPE, DotHeart.CONTAINER_TYPE_PLAYER);
        mDotHeart.setDotElementCallback(new IDotElementCallback() {
            @Override
            public Map<String, String> onGetDotElement() {
                Map<String, String> mapRload = new HashMap<>();
                if(mapRload != null)
                {
                    SetCommonData(mapRload,DotPlayerConstant.PS_HEART_BEAT);
                    mapRload.put("34",String.valueOf(mMediaPlayer.get().getPlayableDuration()));
                    int catonCount = mMediaPlayer.get().getCatonCount();
                    long catonTime = mMediaPlayer.get().getCatonTime();
                    mapRload.put("23",String.valueOf(catonCount - mLastCatonCount));
                    mapRload.put("24",String.valueOf(catonTime - mLastCatonTime));
                    mLastCatonCount = catonCount;
                    mLastCatonTime = catonTime;

                    long nowTime = System.currentTimeMillis();
                    mapRload.put("43",String.valueOf((nowTime - mLastTime) / 1000));
                    mLastTime = nowTime;
                    // Unlike "43", this counts from startDotHeart, so it grows across heartbeats.
                    mapRload.put("25",String.valueOf((nowTime - mStartDotTime) / 1000));

                    // QoS figures are added only when the player returns a snapshot.
                    PlayerQoS playerQoS = mMediaPlayer.get().getCurrentPlayerQoS();
                    if(playerQoS != null)
                    {
                        mapRload.put("32",String.valueOf(playerQoS.mBitRate));
                        mapRload.put("33",String.valueOf(playerQoS.mDelay));
                        mapRload.put("26",String.valueOf(playerQoS.mAVDiff));
                        mapRload.put("27",String.valueOf(playerQoS.mVideoFrameDrops));
                        mapRload.put("37",String.valueOf(playerQoS.mDownloadedBytes));
                    }
                }
                return mapRload;
            }
        });
    }

    public void setDotInfo(Map<String, String> dotInfo) {
        mDotInfo = dotInfo;
    }

    public void startDotHeart()
    {
        if(mDotHeart != null)
        {
            // Both time baselines are set before starting, so the first heartbeat measures from
            // this point; the caton baselines keep their old values.
            mStartDotTime = System.currentTimeMillis();
            mLastTime = mStartDotTime;
            mDotHeart.start();
            SendStart();
        }
    }
    public void stopDotHeart()
    {
        if(mDotHeart != null)
        {
            // The stop map is sent while mDotHeart is still live; clearing the field afterwards
            // makes a second stop do nothing.
            SendStop();
            mDotHeart.stop();
            mDotHeart.release();
            mDotHeart = null;
        }
    }

    /**
     * Adds the fields shared by every report, with the state code under "18"; if setDotInfo was
     * never called, the map is left empty. Keys missing from mDotInfo are stored as null.
     */
    private void SetCommonData(Map<String, String> dotmap, int state)
    {
        if(dotmap == null) return;
        if(mDotInfo == null) return;
        dotmap.put("18", String.valueOf(state));
        dotmap.put("0", mDotInfo.get("0"));
        dotmap.put("12", mMediaPlayer.get().getDataSource());
        dotmap.put("15", mDotInfo.get("15"));
        dotmap.put("16", String.valueOf(2));
        dotmap.put("17", mDotInfo.get("17"));
        dotmap.put("1", "2.0.13.15");
        dotmap.put("2", mDotInfo.get("2"));
        // "19" is 2 when the data source points at the loopback address, and 1 otherwise.
        if(mMediaPlayer.get().getDataSource().contains("://127.0.0.1")) {
            dotmap.put("19", String.valueOf(2));
        }else{
            dotmap.put("19", String.valueOf(1));
        }
        dotmap.put("20", mDotInfo.get("20"));
        dotmap.put("22", mDotInfo.get("22"));
        dotmap.put("28", String.valueOf(0));
        dotmap.put("29", String.valueOf(0));
        dotmap.put("21", mDotInfo.get("21"));
    }

    private void SendStart()
    {
        Map<String, String> mapRload = new HashMap<>();
        if(mapRload == null) return;
        // Without dot info, no start report is sent at all.
        if(mDotInfo == null) return;
        SetCommonData(mapRload,DotPlayerConstant.PS_START);
        mapRload.put("13",mDotInfo.get("13"));
        mapRload.put("14",mDotInfo.get("14"));
        mDotHeart.sendDot(mapRload);
    }

    private void SendStop()
    {
        Map<String, String> mapRload = new HashMap<>();
        if(mapRload != null)
        {
            SetCommonData(mapRload,DotPlayerConstant.PS_STOP);
            mapRload.put("34",String.valueOf(mMediaPlayer.get().getPlayableDuration()));
            int catonCount = mMediaPlayer.get().getCatonCount();
            long catonTime = mMediaPlayer.get().getCatonTime();
            mapRload.put("23",String.valueOf(catonCount - mLastCatonCount));
            mapRload.put("24",String.valueOf(catonTime - mLastCatonTime));
            mLastCatonCount = catonCount;
            mLastCatonTime = catonTime;

            long nowTime = System.currentTimeMillis();
            mapRload.put("43",String.valueOf((nowTime - mLastTime) / 1000));
            // Unlike the heartbeat, this does not move mLastTime and leaves out the bitrate.
            mapRload.put("25",String.valueOf((nowTime - mStartDotTime) / 1000));

            PlayerQoS playerQoS = mMediaPlayer.get().getCurrentPlayerQoS();
            if(playerQoS != null)
            {
                mapRload.put("33",String.valueOf(playerQoS.mDelay));
                mapRload.put("26",String.valueOf(playerQoS.mAVDiff));
                mapRload.put("27",String.valueOf(playerQoS.mVideoFrameDrops));
                mapRload.put("37",String.valueOf(playerQoS.mDownloadedBytes));
            }
            mDotHeart.sendDot(mapRload);
        }
    }

    /**
     * Sends the PS_PLAY report once per instance, with delay and render time when QoS is
     * available.
     */
    public void SendFirstFrame(){
        if(!mFirstFrame)
        {
            mFirstFrame = true;
            Map<String, String> mapRload = new HashMap<>();
            if(mapRload != null)
            {
                SetCommonData(mapRload,DotPlayerConstant.PS_PLAY);
                PlayerQoS playerQoS = mMediaPlayer.get().getCurrentPlayerQoS();
                if(playerQoS != null)
                {
                    mapRload.put("33",String.valueOf(playerQoS.mDelay));
                    mapRload.put("35",String.valueOf(playerQoS.mTimeRender));
                }
                mDotHeart.sendDot(mapRload);
            }
        }
    }

    /**
     * Reports a player error, with what under "41" and extra under "42".
     */
    public void SendError(int what,int extra){
        Map<String, String> mapRload = new HashMap<>();
        if(mapRload != null)
        {
            SetCommonData(mapRload,DotPlayerConstant.PS_ERROR);
            mapRload.put("34",String.valueOf(mMediaPlayer.get().getPlayableDuration()));
            mapRload.put("41", String.valueOf(what));
            mapRload.put("42", String.valueOf(extra));

            PlayerQoS playerQoS = mMediaPlayer.get().getCurrentPlayerQoS();
            if(playerQoS != null)
            {
                mapRload.put("33",String.valueOf(playerQoS.mDelay));
            }
            mDotHeart.sendDot(mapRload);
        }
    }

    /**
     * Sends a PS_FAIL report that adds only extra to the common fields.
     */
    public void SendTimeout(int extra){
        Map<String, String> mapRload = new HashMap<>();
        if(mapRload != null)
        {
            SetCommonData(mapRload,DotPlayerConstant.PS_FAIL);
            mapRload.put("42", String.valueOf(extra));
            mDotHeart.sendDot(mapRload);
        }
    }
}
