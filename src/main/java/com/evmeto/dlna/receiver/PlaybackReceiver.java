/*
 * Reacts to three broadcast actions: it logs mirror start and mirror stop, and for the rename
 * action it passes the "NEW_NAME" extra to the AllCast instance given to the constructor. A null
 * intent, an empty action or any other action does nothing.
 */
package com.evmeto.dlna.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.dlna.utils.LogUtil;
import com.hpplay.happyplay.AllCast;

public class PlaybackReceiver extends BroadcastReceiver {

    private static final String TAG = PlaybackReceiver.class.getSimpleName();
    private AllCast mAllCast;

    /**
     * The instance may be null; only the rename branch uses it, and that branch checks it first.
     */
    public PlaybackReceiver(AllCast allCast) {
        mAllCast = allCast;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        processExtraData(intent);
    }

    /**
     * 处理特别的通知包
     *
     * @param intent 通知消息
     */
    private void processExtraData(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {

            // A String switch compares with equals, so each action must match one case exactly.
            switch (action) {
                case "com.hpplaysdk.happyplay.MIRROR_START": {
                    //镜像模式开始
                    LogUtil.i(TAG, "Mirror Started");
                    break;
                }
                case "com.hpplaysdk.happyplay.MIRROR_STOP":
                    //镜像模式关闭
                    LogUtil.i(TAG, "Mirror Stopped");
                    break;
                case "com.hpplay.jartest.CHANGE_SERVICE_NAME":
                    //取出新名称
                    String newName = intent.getStringExtra("NEW_NAME");
                    if (TextUtils.isEmpty(newName)) {
                        LogUtil.e(TAG, "Invalid Name");
                    }
                    LogUtil.i(TAG, "Got Request With New Name:" + newName);
                    //调用修改名称的接口
                    if (mAllCast == null) {
                        LogUtil.e(TAG, "Invalid AllCast Status");
                        break;
                    }
                    mAllCast.changeDeviceName(newName);
                    break;
                default:
                    break;
            }
        }
    }
}
