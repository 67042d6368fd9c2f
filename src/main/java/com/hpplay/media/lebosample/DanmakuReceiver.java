/*
 * Applies broadcast actions to the danmaku overlay and settings of the LeboVideoPlay player given
 * to the constructor. Each broadcast is matched against fixed action strings. Some actions call
 * the danmaku view directly, some only store options in player fields, and some queue comments
 * built from intent extras or from JSON held in the shared PlaybackState. Every action, including
 * the logo update at the end, is ignored until the player's danmaku view exists and reports itself
 * prepared.
 */
package com.hpplay.media.lebosample;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;

import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

class DanmakuReceiver extends BroadcastReceiver {
  final LeboVideoPlay player;

  DanmakuReceiver(LeboVideoPlay leboVideoPlay) {
    player = leboVideoPlay;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    LeLog.d("LeboVideoPlay", "DANMU :ACTION = " + action);
    // This early return comes before any action matching, so broadcasts sent before the view is
    // prepared are dropped rather than deferred.
    if (player.mDanmakuView == null || !player.mDanmakuView.isPrepared())
      return;

    if (action.equals("com.hpplay.happyplay.aw.DANMU_HIDE")) {
      player.mDanmakuView.hide();
    } else if (action.equals("com.hpplay.happyplay.aw.DANMU_SHOW")) {
      player.mDanmakuView.show();
    } else if (action.equals("com.hpplay.happyplay.aw.DANMU_PAUSE")) {
      // Pause moves isPlayType from 1 or 3 to 2, and resume moves it from 1 or 2 to 3. A repeated
      // pause or resume therefore does nothing, and so does any other state value.
      if ((player.isPlayType == 1) || (player.isPlayType == 3)) {
        player.isPlayType = 2;
        player.mDanmakuView.pause();
      }
    } else if (action.equals("com.hpplay.happyplay.aw.DANMU_RESUME")) {
      if ((player.isPlayType == 1) || (player.isPlayType == 2)) {
        player.isPlayType = 3;
        player.mDanmakuView.resume();
      }
    } else if (action.equals("com.hpplay.happyplay.aw.DANMU_SPEED")) {
      // If the sender omits the extra, the speed falls back to 1.2.
      player.speed = intent.getFloatExtra("speed", 1.2F);
    } else {
      if (action.equals("com.hpplay.happyplay.aw.DANMU_OVERTEXT")) {
        player.bOverText = intent.getBooleanExtra("overtext", true);
        return;
      }

      if (action.equals("com.hpplay.happyplay.aw.DANMU_MAXLINES")) {
        int i = intent.getIntExtra("maxlines", 10);
        // The line limit is always stored under key 1, and it falls back to 10 when the extra is
        // absent.
        player.maxLinesPair.put(1, i);
        return;
      }

      if (action.equals("com.hpplay.happyplay.aw.DANMU_ISBOTTOM")) {
        player.bBottom = intent.getBooleanExtra("isbottom", false);
        return;
      }

      if (action.equals("com.hpplay.happyplay.aw.DANMU_SENDTEXT")) {
        // The text comes from the PlaybackState singleton, not the intent. It must be a JSON
        // object with a "data" array.
        player.tmpDanmuKu = PlaybackState.getInstance().danmakuData;

        if (player.tmpDanmuKu != null) {
          try {
            JSONObject temp = new JSONObject(player.tmpDanmuKu);
            JSONArray danmuArrayAll = temp.getJSONArray("data");

            if (danmuArrayAll != null) {
              // Entries that are not objects or have empty content are skipped. Missing fields
              // fall back to type 6, font size 25 and alpha 255.
              for (int i=0; i<danmuArrayAll.length();i++) {
                JSONObject danmu =  danmuArrayAll.optJSONObject(i);
                if (danmu != null) {
                  String content = danmu.optString("content");
                  if (!TextUtils.isEmpty(content)) {
                    int type = danmu.optInt("type", 6);
                    int padding = danmu.optInt("padding", 0);
                    int delaytime = danmu.optInt("delaytime", 0);
                    int textsize = danmu.optInt("fontsize", 25);
                    int fontcolor = danmu.optInt("fontcolor", 16777215);
                    int ShadowColor = danmu.optInt("shadowcolor", 0);//Color.TRANSPARENT
                    int underlineColor = danmu.optInt("underlincolor", 0);
                    int borderColor = danmu.optInt("bordercolor", 0);
                    Random rand = new Random();
                    danmu.optInt("userid", rand.nextInt(1000));
                    danmu.optInt("danmakuid", rand.nextInt(1000));
                    int aplha = danmu.optInt("aplha", 255);

                    // Comments from the shared JSON pass byte 0 here, while the live-text branch
                    // passes 10.
                    player.addDanmakuLive(true, content, (byte) 0, type, padding, delaytime, textsize, fontcolor, ShadowColor, underlineColor, borderColor, aplha);
                  }
                }
              }
            }
          } catch (Exception e) {
            // A missing "data" key or malformed JSON ends the whole batch here. Entries already
            // added stay queued.
            LeLog.w("LeboVideoPlay", e);
          }
        }
        return;
      }

      if (action.equals("com.hpplay.happyplay.aw.DANMU_SENDPIC_TEXT")) {
        String text = intent.getStringExtra("text");
        String url = intent.getStringExtra("pic");
        player.addDanmaKuShowTextAndImage(false, text, url);
        return;
      }

      if (action.equals("com.hpplay.happyplay.aw.DANMU_SENDTIMER")) {
        // A cancelled java.util.Timer cannot be scheduled again, so a fresh Timer replaces it. The
        // new task first runs immediately and then every 1000 ms.
        player.timer.cancel();
        player.timer = new Timer();
        player.timer.schedule(new LeboVideoPlay.AsyncAddTask(player), 0L, 1000L);
        return;
      }

      if(action.equals("com.hpplay.happyplay.aw.DANMU_SENDTEXTLIVE")){
        String text = intent.getStringExtra("text");
        int type = intent.getIntExtra("type", 6);
        int padding = intent.getIntExtra("padding", 0);
        int delaytime = intent.getIntExtra("delaytime", 0);
        int textsize = intent.getIntExtra("textsize", 25);
        // Unlike the JSON path, the colour falls back to 0 here. A null text is ignored.
        int fontcolor = intent.getIntExtra("color", 0);
        int ShadowColor = intent.getIntExtra("ShadowColor", 0);//Color.TRANSPARENT
        int underlineColor = intent.getIntExtra("underlineColor", 0);
        int borderColor = intent.getIntExtra("borderColor", 0);
        intent.getIntExtra("userid", 0);
        intent.getIntExtra("danmakuid", 0);
        int aplha = intent.getIntExtra("aplha", 255);
        if(text != null){
          player.addDanmakuLive(true, text, (byte) 10, type, padding, delaytime, textsize, fontcolor, ShadowColor, underlineColor, borderColor, aplha);
        }
        return;
      }

    // The action is the package name with "updatelogoposition" appended directly, with no
    // separator.
    if(action.equals(player.getPackageName() + "updatelogoposition")){
        player.updateLogoPosition();
        return;
    }
    }
  }
}
