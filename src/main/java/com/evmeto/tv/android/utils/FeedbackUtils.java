package com.evmeto.tv.android.utils;

import java.util.List;

/**
 * List checks of the older Java app.
 */
public class FeedbackUtils {

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /** Whether position indexes an item of the list. */
    public static boolean isPositionValid(int position, List<?> list) {
        return list != null && position >= 0 && position < list.size();
    }
}
