/*
 * Contract for a slider entry: bind data, toggle active and inner visibility, expose bounds.
 */
package com.evmeto.xl.douyutv.widget.slider;

import android.graphics.Rect;

interface SliderElement<T> {
    void bind(Object item);
    void setActive(boolean isActive);
    Rect getBounds();
    void setInnerVisible(boolean visible);
}
