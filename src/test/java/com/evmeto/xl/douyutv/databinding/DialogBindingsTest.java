package com.evmeto.xl.douyutv.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evmeto.xl.douyutv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The dialogs' bindings find their views by the numbers written in them, and the dialogs' click
 * handlers compare those views with R ids: both must be the same values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogBindingsTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void versionUpdateButtonsCarryTheIdsItsClickHandlerReads() {
        DialogVersionUpdateBinding binding = DialogVersionUpdateBinding.inflate(inflater);
        assertEquals(R.id.first_text, binding.firstText.getId());
        assertEquals(R.id.third_text, binding.thirdText.getId());
        // the dialog casts the cancel button's layout params to LinearLayout's
        assertTrue(binding.thirdText.getParent() instanceof LinearLayout);
    }

    @Test
    public void permissionButtonsCarryTheIdsItsClickHandlerReads() {
        DialogPermissionBinding binding = DialogPermissionBinding.inflate(inflater);
        assertEquals(R.id.firstText, binding.firstText.getId());
        assertEquals(R.id.secondText, binding.secondText.getId());
    }
}
