/*
 * Builds and caches one leanback ShadowOverlayHelper and one item wrapper for the whole process.
 * getShadowHelper decides shadow and rounded-corner support from the device and the settings on
 * the first call. getShadowWrapper wraps whatever helper it is first given. FocusZoomHelper gets
 * its helper from here.
 */
package app.shadow;

import android.content.Context;
import android.view.View;

import androidx.leanback.system.Settings;
import androidx.leanback.widget.ItemBridgeAdapterShadowOverlayWrapper;
import androidx.leanback.widget.ShadowOverlayHelper;

/**
 * 阴影容器
 */
public final class ShadowHelpers {
    private static ShadowOverlayHelper shadowHelper;
    private static ItemBridgeAdapterShadowOverlayWrapper shadowWrapper;

    /**
     * @param useRoundedCorners 是否使用圆角
     */
    public static ShadowOverlayHelper getShadowHelper(Context context,
                                                      boolean useRoundedCorners
    ) {
        // Later calls return the first helper and ignore their context and useRoundedCorners arguments.
        if (shadowHelper == null) {
            synchronized (ShadowOverlayHelper.class) {
                ShadowOverlayHelper.Builder builder = new ShadowOverlayHelper.Builder();
                //不需要遮罩层
                builder = builder.needsOverlay(false);
                //在支持阴影的情况下使用阴影
                builder = builder.needsShadow(ShadowOverlayHelper.supportsShadow());
                //可以使用、并且未禁用轮廓裁剪时使用圆角
                builder = builder.needsRoundedCorner(useRoundedCorners && !Settings.getInstance(context).isOutlineClippingDisabled());
                // The helper draws no overlay and does not prefer z-order, and uses the default
                // options.
                shadowHelper = builder.preferZOrder(false).options(ShadowOverlayHelper.Options.DEFAULT).build(context);
            }
        }
        return shadowHelper;
    }

    public static ItemBridgeAdapterShadowOverlayWrapper getShadowWrapper(ShadowOverlayHelper helper
    ) {
        // Like the helper, the wrapper is built once, and later helper arguments are ignored.
        if (shadowWrapper == null) {
            synchronized (ItemBridgeAdapterShadowOverlayWrapper.class) {
                shadowWrapper = new ItemBridgeAdapterShadowOverlayWrapper(helper) {
                    @Override
                    public View createWrapper(View root) {
                        // Only calls the base class, so wrapping works exactly as the leanback
                        // wrapper does.
                        return super.createWrapper(root);
                    }
                };
            }
        }
        return shadowWrapper;
    }
}
