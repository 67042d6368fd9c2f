/*
 * A Robolectric test that lays out an ImageView of 200 by 300 pixels inside an 800 by 600 root,
 * asks ImageLoader2 for an image from the test host, and then checks the result. It asserts that a
 * drawable arrived and that the first request's x-oss-process value names a fill resize to height
 * 300 and width 200, quality 80 and webp format.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evmeto.xl.douyutv.AppTestRunner;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.api.ApiServer;

/** A card image loads from the image server into its view, asked for at the view's size. */
@RunWith(AppTestRunner.class)
public class ImageLoadTest {

    @Test
    public void aCardImageLoadsAtItsViewSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(200, 300));
        activity.setContentView(root);
        // Measure and layout run before loadUrl so the view already has its 200 by 300 size, which
        // the resize values asserted below match.
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 600);
        // The host is read from the douyutv.host system property.
        ImageLoader2.Companion.getInstance().loadUrl(activity, view, System.getProperty("douyutv.host") + "/img/card.png");
        // The test polls up to 100 times, running pending main-looper work and then sleeping 50
        // ms, so the image has about five seconds to reach the view.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(view.getDrawable());
        List<Map<String, String>> asked = ApiServer.posted("/img/card.png");
        assertEquals("image/resize,m_fill,h_300,w_200/quality,Q_80/format,webp", asked.get(0).get("x-oss-process"));
    }
}
