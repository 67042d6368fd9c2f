/*
 * Declares one callback per edge (left, right, top, bottom), each given a focus direction and the
 * key event.
 */
package io.github.ralrora.tvfocusframe.widget.recycle;

import android.view.KeyEvent;

public interface OnExtViewFocusListener {
    void onExtLeftViewHasFocus(int direction, KeyEvent event);
    void onExtRightViewHasFocus(int direction, KeyEvent event);
    void onExtTopViewHasFocus(int direction, KeyEvent event);
    void onExtBottomViewHasFocus(int direction, KeyEvent event);
}
