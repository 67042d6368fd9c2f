package com.evmeto.xl.focus.studio;

import android.view.View;

/**
 * Asked where focus goes next from a view; a null answer leaves the search to the view system.
 */
public interface OnFocusSearchListener {
    View onFocusSearch(View focused, int direction);
}
