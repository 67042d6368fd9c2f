/*
 * Creates the card on its own and toggles its focus through onFocusChanged, checking that the
 * border view goes from gone to visible and back.
 */
package com.evmeto.xl.douyutv.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.evmeto.xl.douyutv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older generation's image card shows its border only while it holds focus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCardViewTest {
    @Test
    public void borderShowsOnlyWhileFocused() {
        ImageCardView card = new ImageCardView(RuntimeEnvironment.getApplication());
        View border = card.findViewById(R.id.border);
        assertEquals(View.GONE, border.getVisibility());
        // onFocusChanged is called directly instead of requesting focus, so only the card's own
        // handling of the change is tested.
        card.onFocusChanged(true, View.FOCUS_DOWN, null);
        assertEquals(View.VISIBLE, border.getVisibility());
        card.onFocusChanged(false, View.FOCUS_DOWN, null);
        assertEquals(View.GONE, border.getVisibility());
    }
}
