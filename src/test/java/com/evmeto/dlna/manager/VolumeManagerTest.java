package com.evmeto.dlna.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolumeManagerTest {

    private final AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

    private int adjust(int level, float target) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
        VolumeManager.getInstance().adjustVolume(audio, target, AudioManager.STREAM_MUSIC);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void eachCastVolumeMovesTheMusicStreamOneStepTowardIt() {
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Compared as shares of the range: 7 of 15 is under 50 of 100, 8 of 15 over it.
        assertEquals(8, adjust(7, 50));
        assertEquals(7, adjust(8, 50));
        // An equal share stays, except that 0 and 100 go to the ends of the range.
        assertEquals(3, adjust(3, 20));
        assertEquals(15, adjust(15, 100));
        assertEquals(0, adjust(0, 0));
        // A device whose range is 0 to 100 compares the level itself.
        shadowOf(audio).setStreamMaxVolume(100);
        assertEquals(31, adjust(30, 50));
        assertEquals(29, adjust(30, 20));
    }
}
