package app.leanback.extension.resources;

import com.evmeto.xl.douyutv.R;

/**
 * The styleable attribute arrays the grid views, rows and cards read, in the index order their
 * readers use.
 */
public final class ThemeAttributes {
    public static final int[] LeanbackTheme = R.styleable.LeanbackTheme;
    public static final int[] lbLoadMoreGridView = R.styleable.lbLoadMoreGridView;
    public static final int[] lbEffectGridView = R.styleable.lbEffectGridView;
    public static final int[] Notification = R.styleable.TipsNotification;

    private ThemeAttributes() {
    }
}
