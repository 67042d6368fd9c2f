/*
 * Checks that the settings screen keeps a choice: radio buttons checked on one instance are read
 * back from SettingsStore after that instance is torn down, and a fresh instance opens with the
 * same buttons checked.
 */
package com.evmeto.tv.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.RadioGroup;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.utils.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The old app's settings screen: a choice is stored at once and is the one shown next time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {

    @Test
    public void choiceIsStoredAndShownAgain() {
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        RadioGroup fonts = first.get().findViewById(R.id.font_group);
        fonts.check(R.id.font_large);
        RadioGroup danmu = first.get().findViewById(R.id.danmu_group);
        danmu.check(R.id.danmu_close);
        // The first instance goes through the rest of its lifecycle before the store is read, so
        // the checks hold whether the choice is saved on checking or on closing.
        first.pause().stop().destroy();

        SettingsStore store = SettingsStore.getInstance(first.get());
        // Checking font_large must come out as a stored font size of 40.
        assertEquals(40, store.getFontSize());
        assertFalse(store.isDanmuEnabled());

        // The second instance only sees the choices through the store, so its checked buttons show
        // what was read back.
        SettingActivity second = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.id.font_large, ((RadioGroup) second.findViewById(R.id.font_group)).getCheckedRadioButtonId());
        assertEquals(R.id.danmu_close, ((RadioGroup) second.findViewById(R.id.danmu_group)).getCheckedRadioButtonId());
    }
}
