/*
 * Shows the user settings as radio groups, copies the values held in SettingsStore into them, and
 * writes each new choice back while sending a PointManager event. onCreate binds the views and
 * fetches the store. onResume first checks the saved values into the groups through refreshViews
 * and only then attaches this activity as the listener; onPause detaches it again. Because of that
 * order, the programmatic check calls never write to the store or emit click events. Pressing the
 * menu key seven times opens a DebugDialog.
 */
package com.evmeto.tv.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.utils.PageStatistics;
import com.evmeto.tv.android.utils.SettingsStore;
import com.evmeto.tv.android.view.DebugDialog;
import com.evmeto.tv.tvframe.log.Logger;

public class SettingActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Counts menu-key presses toward the debug dialog; it runs from 0 to 6 and goes back to 0 when
     * the dialog opens.
     */
    private int debugClickCount = 0;

    private RadioGroup danmuGroup;
    private RadioGroup fontGroup;
    private RadioGroup positionGroup;
    private RadioGroup alphaGroup;
    private RadioGroup resolutionGroup;
    private RadioGroup playerGroup;
    private RadioGroup autoPlayGroup;

    /**
     * Container that is visible only while danmu is enabled; it is toggled through
     * setDanmuLayoutVisible from both refreshViews and onCheckedChanged.
     */
    private View danmuLayout;

    private SettingsStore settingsStore;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evmeto.tv.android.R.layout.activity_setting);
        initViews();
        settingsStore = SettingsStore.getInstance(this);
        startTime = TimeUtil.now();
        PointManager.getInstance().addDot("init_page_setting|page_setting");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshViews must run before the listeners are attached. Otherwise every check() it
        // makes would fire onCheckedChanged, rewrite the same values and send click events for
        // choices the user never made.
        refreshViews();
        setListenersEnabled(true);
        PageStatistics.onPageStart(this, "用户设置");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching here means the check() calls of the next onResume refresh are not treated as
        // user clicks.
        setListenersEnabled(false);
        PageStatistics.onPageEnd(this, "用户设置");

    }


    private void initViews() {
        danmuGroup = (RadioGroup) findViewById(R.id.danmu_group);
        fontGroup = (RadioGroup) findViewById(R.id.font_group);
        positionGroup = (RadioGroup) findViewById(R.id.position_group);
        alphaGroup = (RadioGroup) findViewById(R.id.alpha_group);
        resolutionGroup = (RadioGroup) findViewById(R.id.resolution_group);
        playerGroup = (RadioGroup) findViewById(R.id.player_group);
        autoPlayGroup = (RadioGroup) findViewById(R.id.auto_play_group);
        danmuLayout = findViewById(R.id.danmu_layout);
    }

    /**
     * Sets this activity as the listener on all seven groups, or clears each with null, so group
     * changes reach onCheckedChanged only between onResume and onPause.
     */
    private void setListenersEnabled(boolean enabled) {
        danmuGroup.setOnCheckedChangeListener(enabled ? this : null);
        fontGroup.setOnCheckedChangeListener(enabled ? this : null);
        positionGroup.setOnCheckedChangeListener(enabled ? this : null);
        alphaGroup.setOnCheckedChangeListener(enabled ? this : null);
        resolutionGroup.setOnCheckedChangeListener(enabled ? this : null);
        playerGroup.setOnCheckedChangeListener(enabled ? this : null);
        autoPlayGroup.setOnCheckedChangeListener(enabled ? this : null);
    }

    /**
     * Maps each stored value to its radio id and checks it. For a value outside the listed cases,
     * id stays -1 and RadioGroup.check(-1) clears that group's selection. For example, a stored
     * font size of 32 checks font_middle, while a size of 30 leaves the font group with nothing
     * checked.
     */
    private void refreshViews() {

        // The danmu group always gets one of its two ids here, whatever the store holds.
        danmuGroup.check(settingsStore.isDanmuEnabled()? R.id.danmu_open : R.id.danmu_close);
        setDanmuLayoutVisible(settingsStore.isDanmuEnabled());
        int id = -1;
        switch(settingsStore.getFontSize()){
            case 22:
                id = R.id.font_small;
                break;
            case 32:
                id = R.id.font_middle;
                break;
            case 40:
                id = R.id.font_large;
                break;
        }
        fontGroup.check(id);
        id = -1;
        switch(settingsStore.getPosition()){
            case 8:
                id = R.id.position_top;
                break;
            case 9:
                id = R.id.position_bottom;
                break;
            case 10:
                id = R.id.position_middle;
                break;
        }
        positionGroup.check(id);
        // Alpha is matched by exact float equality, so only the values that onCheckedChanged
        // writes (0.5f, 0.75f, 1f) select a button.
        float alpha = settingsStore.getAlpha();
        id = -1;
        if(alpha ==0.5f){
            id = R.id.alpha_low;
        }
        else if(alpha ==0.75f){
            id = R.id.alpha_middle;
        }
        else if(alpha ==1f){
            id = R.id.alpha_high;
        }
        alphaGroup.check(id);
        id = -1;
        switch(settingsStore.getResolution()){
            case 1110:
                id = R.id.resolution_320;
                break;
            case 1111:
                id = R.id.resolution_480;
                break;
            case 1112:
                id = R.id.resolution_720;
                break;
        }
        resolutionGroup.check(id);
        id = -1;
        switch (settingsStore.getPlayerType()){
            case 51:
                id = R.id.player_2;
                break;
            case 52:
                id = R.id.player_1;
                break;
        }
        playerGroup.check(id);
        autoPlayGroup.check(settingsStore.isAutoPlay()?R.id.auto_play_open:R.id.auto_play_close);
        // The danmu group was checked at the start of this method, so its checked id is never -1
        // here and initial focus lands on that button.
        findViewById(danmuGroup.getCheckedRadioButtonId()).requestFocus();


    }



    /**
     * Returns early when the layout already matches the wanted state. Hiding uses GONE, so the
     * rows below collapse into the freed space instead of leaving a gap.
     */
    private void setDanmuLayoutVisible(boolean visible){
        if(visible == (danmuLayout.getVisibility() == View.VISIBLE)){
            return;
        }
        danmuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String event = null;
        String text = null;
        switch (checkedId){
            case R.id.danmu_open:
                settingsStore.setDanmuEnabled(true, true);
                setDanmuLayoutVisible(true);
                event  = "click_setting_msg_on|page_setting";
                text = PointManager.getExtString("stat", "1");
                break;
            case R.id.danmu_close:
                settingsStore.setDanmuEnabled(false, true);
                setDanmuLayoutVisible(false);
                event  = "click_setting_msg_on|page_setting";
                text = PointManager.getExtString("stat", "0");
                break;
            case R.id.font_middle:
                settingsStore.setFontSize(32, true);
                event  = "click_setting_font|page_setting";
                text = PointManager.getExtString("size", "2");
                break;
            case R.id.font_large:
                settingsStore.setFontSize(40, true);
                event  = "click_setting_font|page_setting";
                text = PointManager.getExtString("size", "3");
                break;
            case R.id.font_small:
                settingsStore.setFontSize(22, true);
                event  = "click_setting_font|page_setting";
                text = PointManager.getExtString("size", "1");
                break;
            case R.id.position_top:
                settingsStore.setPosition(8, true);
                event  = "click_setting_loc|page_setting";
                text = PointManager.getExtString("loc", "1");
                break;
            case R.id.position_bottom:
                settingsStore.setPosition(9, true);
                event  = "click_setting_loc|page_setting";
                text = PointManager.getExtString("loc", "3");
                break;
            case R.id.position_middle:
                settingsStore.setPosition(10, true);
                event  = "click_setting_loc|page_setting";
                text = PointManager.getExtString("loc", "2");
                break;
            case R.id.alpha_high:
                settingsStore.setAlpha(1f, true);
                event  = "click_setting_tran|page_setting";
                text = PointManager.getExtString("tran", "3");
                break;
            case R.id.alpha_middle:
                settingsStore.setAlpha(0.75f, true);
                event  = "click_setting_tran|page_setting";
                text = PointManager.getExtString("tran", "2");
                break;
            case R.id.alpha_low:
                settingsStore.setAlpha(0.5f, true);
                event  = "click_setting_tran|page_setting";
                text = PointManager.getExtString("tran", "1");
                break;
            case R.id.resolution_720:
                settingsStore.setResolution(1112, true);
                event  = "click_setting_fclar|page_setting";
                text = PointManager.getExtString("fclar", "1");
                break;
            case R.id.resolution_480:
                settingsStore.setResolution(1111, true);
                event  = "click_setting_fclar|page_setting";
                text = PointManager.getExtString("fclar", "2");
                break;
            case R.id.resolution_320:
                settingsStore.setResolution(1110, true);
                event  = "click_setting_fclar|page_setting";
                text = PointManager.getExtString("fclar", "3");
                break;
            case R.id.player_1:
                settingsStore.setPlayerType(52, true);
                event  = "click_setting_play|page_setting";
                text = PointManager.getExtString("playtype", "1");
                break;
            case R.id.player_2:
                settingsStore.setPlayerType(51, true);
                event  = "click_setting_play|page_setting";
                text = PointManager.getExtString("playtype", "2");
                break;
            case R.id.auto_play_open:
                settingsStore.setAutoPlay(true, true);
                event  = "click_setting_autoplay|page_setting";
                text = PointManager.getExtString("stat", "1");
                break;
            case R.id.auto_play_close:
                settingsStore.setAutoPlay(false, true);
                event  = "click_setting_autoplay|page_setting";
                text = PointManager.getExtString("stat", "2");
                break;
        }
        Logger.i("setting", text);
        PointManager.getInstance().addDot(event,text);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the menu key, a true result from handleDebugKey consumes the event. Otherwise the
        // case has no break and falls through to default, so presses one to six still reach the
        // superclass.
        switch(keyCode){
            case KeyEvent.KEYCODE_MENU:
                if(handleDebugKey()){
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    // 第7次按菜单键时打开调试对话框，并重新计数
    public boolean handleDebugKey(){
        // Tells onKeyDown whether this press was used up by opening the dialog.
        boolean isDisplayed = false;
        // Trace: presses 1 to 6 only raise the count from 0 to 6 and return false. The seventh
        // press finds 6, opens the dialog, resets to 0 and returns true.
        if(debugClickCount == 6){
            new DebugDialog(this,true).show();
            isDisplayed = true;
            debugClickCount = 0;
        }
        else{
            debugClickCount++;
            Logger.v("debuggggg", debugClickCount+"");
        }
        return isDisplayed;
    }
}
